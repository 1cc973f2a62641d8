/*
 * Records a dislike of the given user through an authenticated POST with no body, parsed into
 * DislikeResponse. The user id is the first argument and the token the second.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.DislikeResponse;

public class PostDislikeRequest extends AuthGsonRequest {
    public PostDislikeRequest(String userId, String authenticationToken, Response.Listener<DislikeResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/users/"+userId+"/dislike.json"
                , DislikeResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
