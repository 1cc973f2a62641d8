/*
 * Creates a conversation with an authenticated POST of {"member_ids": [...]} to the conversations
 * endpoint, and the new conversation parses into GetConversationDetailResponse. The member list is
 * kept by reference and only turned into JSON in getBody, so changes made to that list before
 * Volley reads the body are what gets sent.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetConversationDetailResponse;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewConversationRequest extends AuthGsonRequest {

    private final List<String> memberIds;

    public CreateNewConversationRequest(String authenticationToken, List<String> memberIds, Response.Listener<GetConversationDetailResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/conversations.json"
                , GetConversationDetailResponse.class
                , authenticationToken
                , listener
                , errorListener);
        this.memberIds = memberIds;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = new JSONObject();
        byte[] body = null;
        try {
            // JSONArray takes the list's items in iteration order, so ["7","9"] gives
            // {"member_ids":["7","9"]}.
            JSONArray array = new JSONArray(memberIds);
            jsonBody.put("member_ids",array);

            body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is null when building the JSON or encoding it failed, and the exception is only
        // printed.
        return body;
    }
}
