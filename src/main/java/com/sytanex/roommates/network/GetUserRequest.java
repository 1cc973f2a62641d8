/*
 * Fetches one user by id with an authenticated GET on users/<id>.json, parsed into
 * GetUserResponse. The id goes into the path unencoded.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetUserResponse;

public class GetUserRequest extends AuthGsonRequest {
    public GetUserRequest(String authenticationToken, String userId, Response.Listener<GetUserResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/users/"+userId+".json"
                , GetUserResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
