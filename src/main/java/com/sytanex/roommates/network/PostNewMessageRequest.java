/*
 * Posts a message to one conversation with an authenticated POST whose body is {"text": message}.
 * The reply parses into PostNewMessageResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.PostNewMessageResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewMessageRequest extends AuthGsonRequest {

    private final String message;

    public PostNewMessageRequest(String authenticationToken, String conversationId,String message, Response.Listener<PostNewMessageResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/conversations/"+conversationId+"/post.json"
                , PostNewMessageResponse.class
                , authenticationToken
                , listener
                , errorListener);
        // The text is only read later in getBody, so the constructor does no JSON work.
        this.message = message;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = new JSONObject();
        byte[] body = null;
        try {
            // The JSON key is "text" even though the field is called message. A null message
            // leaves the key out, because org.json's put removes a key given a null value.
            jsonBody.put("text",message);

            body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is null if JSON building or encoding failed, and the exception is only printed.
        return body;
    }
}
