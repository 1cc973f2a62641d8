/*
 * Marks one match as read with an authenticated POST and no body, parsed into JsonResponse. The
 * match id comes before the token in the constructor.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.JsonResponse;

public class PostMatchReadRequest extends AuthGsonRequest {
    public PostMatchReadRequest(String matchId, String authenticationToken, Response.Listener<JsonResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/matches/"+matchId+"/read.json"
                , JsonResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
