/*
 * Registers a device record by POSTing the caller's Gson JsonObject to the devices endpoint with
 * the auth token. The object is serialized only at getBody time, and the reply parses into
 * RegistrationIdResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.sytanex.roommates.model.responses.RegistrationIdResponse;

import java.io.UnsupportedEncodingException;

public class RegisterRegistrationIdRequest extends AuthGsonRequest<RegistrationIdResponse> {
    /**
     * Package-visible and not final, so code in this package can replace the payload before Volley
     * reads the body.
     */
    JsonObject registrationId;

    public RegisterRegistrationIdRequest(String authenticationToken, JsonObject registrationId, Response.Listener<RegistrationIdResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/devices.json"
                , RegistrationIdResponse.class
                , authenticationToken
                , listener
                , errorListener);
        this.registrationId = registrationId;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {

            // The payload is serialized afresh on each call. An encoding failure is printed and
            // null is returned.
            body = serialize(registrationId).getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
