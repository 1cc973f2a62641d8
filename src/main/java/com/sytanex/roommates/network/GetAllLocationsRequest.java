/*
 * Fetches all locations with an authenticated GET. The given JSON object's fields become the query
 * string after "?" through GsonRequest's convertJsonToGetString, and the result parses into
 * GetLocationsResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetLocationsResponse;

import org.json.JSONObject;

public class GetAllLocationsRequest extends AuthGsonRequest {
    public GetAllLocationsRequest(String authenticationToken, JSONObject jsonObject, Response.Listener<GetLocationsResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/locations/all.json?"+convertJsonToGetString(jsonObject)
                , GetLocationsResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
