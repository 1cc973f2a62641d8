/*
 * Adds a member to a conversation by POSTing {"member_id": userId} to that conversation's add
 * endpoint, with the reply parsed into AddUserToConversationResponse. The constructor only stores
 * the id, and getBody builds the JSON when Volley asks for the body.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.AddUserToConversationResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserToConversationRequest extends GsonRequest{
    private final String memberId;

    public AddUserToConversationRequest(String conversationId, String userId, Response.Listener<AddUserToConversationResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST, "https://app.backend.example/api/v1/conversations/"+conversationId+"/add.json", AddUserToConversationResponse.class,listener, errorListener);
        this.memberId = userId;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = new JSONObject();
        byte[] body = null;
        try {
            jsonBody.put("member_id",memberId);

            body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
