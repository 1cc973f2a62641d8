package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.LeaveConversationResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaves a conversation by POST to its leave endpoint. No authentication token is passed to this
 * request. The parting message goes in the JSON body under "message".
 */
public class LeaveConversationRequest extends GsonRequest {
    private final String message;

    public LeaveConversationRequest(String conversationId, String message, Response.Listener<LeaveConversationResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST, "https://app.backend.example/api/v1/conversations/"+conversationId+"/leave.json", LeaveConversationResponse.class,listener, errorListener);
        this.message=message;
    }

    /**
     * Builds {"message": ...} on each call and returns null on a JSON or encoding error.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = new JSONObject();
        byte[] body = null;
        try {
            jsonBody.put("message",message);

            body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
