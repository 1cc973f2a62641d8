/*
 * Fetches match counters with an authenticated GET on the counters URL. No values go in the path,
 * query or body, and the reply parses into GetMatchesCountResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetMatchesCountResponse;

public class GetMatchesCountRequest extends AuthGsonRequest {
    public GetMatchesCountRequest(String authenticationToken, Response.Listener<GetMatchesCountResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/matches/counters.json"
                , GetMatchesCountResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
