/*
 * Lists all universities with an authenticated GET and no filter, parsed into
 * GetUniversitiesResponse. GetUniversitiesByCityRequest is the filtered search under the same
 * universities path.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetUniversitiesResponse;

public class GetUniversitiesRequest extends AuthGsonRequest {
    public GetUniversitiesRequest(String authenticationToken, Response.Listener<GetUniversitiesResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/universities.json"
                , GetUniversitiesResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
