/*
 * Archives a conversation with an authenticated POST to its archive endpoint, where
 * AuthGsonRequest adds the token header. The reply parses into LeaveConversationResponse, the same
 * type the leave request uses.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.LeaveConversationResponse;

public class ArchiveConversationRequest extends AuthGsonRequest {
    public ArchiveConversationRequest(String authenticationToken, String conversationId, Response.Listener<LeaveConversationResponse> listener,Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/conversations/"+conversationId+"/archive.json"
                , LeaveConversationResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
