/*
 * Fetches confirmed matches with an authenticated GET. There is no body or query, so the token
 * header is the only input, and the reply parses into GetConfirmedMatchesResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetConfirmedMatchesResponse;

public class GetConfirmedMatchesRequest extends AuthGsonRequest {
    public GetConfirmedMatchesRequest(String authenticationToken, Response.Listener<GetConfirmedMatchesResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/matches/confirmed.json"
                , GetConfirmedMatchesResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
