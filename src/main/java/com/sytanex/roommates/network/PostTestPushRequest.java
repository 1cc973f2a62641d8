/*
 * Asks the backend to send a test push to one device. It makes an authenticated POST whose body is
 * a fixed Gson object with a "message" and a nested "data" object, turned into text by
 * GsonRequest's serialize, and the reply parses into RegistrationIdResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.sytanex.roommates.model.responses.RegistrationIdResponse;

import java.io.UnsupportedEncodingException;

public class PostTestPushRequest extends AuthGsonRequest<RegistrationIdResponse> {

    /**
     * The field initializer runs after super(...) returns and before the rest of the constructor,
     * so the object already exists when the constructor fills it.
     */
    JsonObject testNotification = new JsonObject();

    public PostTestPushRequest(String authenticationToken, String deviceId, Response.Listener<RegistrationIdResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/devices/"+deviceId+"/test.json"
                , RegistrationIdResponse.class
                , authenticationToken
                , listener
                , errorListener);

        // The resulting body is {"message":"ciao","data":{"test":"ciao"}}, the same for every
        // device.
        JsonObject obj = new JsonObject();
        obj.addProperty("test","ciao");
        testNotification.addProperty("message","ciao");
        testNotification.add("data",obj);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {

            body = serialize(testNotification).getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
