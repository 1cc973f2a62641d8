/*
 * Searches universities in one city with an authenticated GET whose query comes from {"locality":
 * city}. The reply parses into GetUniversitiesByCityResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetUniversitiesByCityResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUniversitiesByCityRequest extends AuthGsonRequest {
    public GetUniversitiesByCityRequest(String authenticationToken, String city, Response.Listener<GetUniversitiesByCityResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/universities/search.json?"+convertJsonToGetString(getJson(city))
                , GetUniversitiesByCityResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }

    /**
     * Static and package-visible so it can run inside the super(...) call. A null city leaves the
     * object empty, because org.json's put removes a key when given a null value.
     */
    static JSONObject getJson(String city) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("locality",city);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
