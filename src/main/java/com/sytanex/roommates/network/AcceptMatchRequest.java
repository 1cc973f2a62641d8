/*
 * Builds a POST to one match's accept endpoint, parsed into AcceptMatchResponse. It extends
 * GsonRequest directly, so no X-Auth-Token header is added here.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.AcceptMatchResponse;

public class AcceptMatchRequest extends GsonRequest {
    public AcceptMatchRequest(String matchId, Response.Listener<AcceptMatchResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/matches/"+matchId+"/accept.json"
                , AcceptMatchResponse.class
                ,listener
                ,errorListener);
    }
}
