/*
 * Fetches one conversation by id with an authenticated GET on its .json URL. The id is placed into
 * the path as given, without encoding, and the reply parses into GetConversationDetailResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetConversationDetailResponse;

public class GetConversationDetailRequest extends AuthGsonRequest {
    public GetConversationDetailRequest(String authenticationToken, String conversationId, Response.Listener<GetConversationDetailResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/conversations/"+conversationId+".json"
                , GetConversationDetailResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
