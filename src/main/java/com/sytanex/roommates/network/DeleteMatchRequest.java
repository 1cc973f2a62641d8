/*
 * Deletes a match with an HTTP DELETE on that match's own URL, parsed into DeleteMatchResponse.
 * Like the accept request, it extends GsonRequest directly and sets no auth header.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.DeleteMatchResponse;

public class DeleteMatchRequest extends GsonRequest {
    public DeleteMatchRequest(String matchId, Response.Listener<DeleteMatchResponse> listener, Response.ErrorListener errorListener){
        super(Method.DELETE,
                "https://app.backend.example/api/v1/matches/"+matchId+".json"
                , DeleteMatchResponse.class
                ,listener
                ,errorListener);
    }
}
