/*
 * Records a like of the given user through an authenticated POST with no body, parsed into
 * LikeResponse. The user id comes before the token in the constructor.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.LikeResponse;

public class PostLikeRequest extends AuthGsonRequest {
    public PostLikeRequest(String userId, String authenticationToken, Response.Listener<LikeResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/users/"+userId+"/like.json"
                , LikeResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
