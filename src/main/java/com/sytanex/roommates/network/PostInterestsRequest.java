/*
 * Sends a Facebook access token to the interests endpoint. This mirrors PostFriendsRequest: the
 * app token goes as the X-Auth-Token header, the Facebook token goes in the POST body as
 * {"access_token": ...}, and the reply parses into JsonResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.responses.JsonResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostInterestsRequest extends AuthGsonRequest {
    private final String facebookToken;

    public PostInterestsRequest(String authenticationToken, String facebookToken, Response.Listener<JsonResponse> listener, Response.ErrorListener errorListener){
        super(Method.POST,
                "https://app.backend.example/api/v1/fb/interests.json"
                , JsonResponse.class
                , authenticationToken
                , listener
                , errorListener);
        this.facebookToken = facebookToken;
        // Turns off Volley caching for this request, so a repeat send is never answered from a
        // stored reply.
        setShouldCache(false);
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
