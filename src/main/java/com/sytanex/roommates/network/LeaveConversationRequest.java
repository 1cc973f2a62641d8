package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.LeaveConversationResponse;

/**
 * Leaves a conversation by POST to its leave endpoint. No authentication token is passed to this
 * request.
 */
public class LeaveConversationRequest extends GsonRequest {
    private final String message;

    public LeaveConversationRequest(String conversationId, String message, Response.Listener<LeaveConversationResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST, "https://app.backend.example/api/v1/conversations/"+conversationId+"/leave.json", LeaveConversationResponse.class,listener, errorListener);
        this.message=message;
    }
}
