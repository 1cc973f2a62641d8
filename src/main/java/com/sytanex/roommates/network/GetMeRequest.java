/*
 * Fetches the profile behind the authentication token with a GET on users/me, parsed into
 * MyProfileResponse. PutUserRequest writes to the same URL with PUT.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.MyProfileResponse;

public class GetMeRequest extends AuthGsonRequest {
    public GetMeRequest(String authenticationToken, Response.Listener<MyProfileResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/users/me.json"
                , MyProfileResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
