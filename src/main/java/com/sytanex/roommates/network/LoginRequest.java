/*
 * POSTs a Facebook access token as {"access_token": token} to the Facebook auth endpoint, with the
 * reply parsed into AuthResponse. Because it extends GsonRequest rather than AuthGsonRequest, no
 * X-Auth-Token header is sent.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.AuthResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends GsonRequest {
    private final String facebookToken;

    public LoginRequest(String facebookToken, Response.Listener<AuthResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST, "https://app.backend.example/api//v1/auth/facebook.json", AuthResponse.class,listener, errorListener);
        this.facebookToken = facebookToken;
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = new JSONObject();
        byte[] body = null;
        try {
            jsonBody.put("access_token",facebookToken);

            body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
