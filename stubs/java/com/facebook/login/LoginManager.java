// Stand-in for the Facebook SDK's LoginManager: signs in as the Facebook account that the System
// property roommates.facebook.account names, by asking the Graph part of the stub server for a
// token (POST oauth/access_token). No account set: the sign-in is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored and the callback is kept here. The SDK delivers the result
     * through the CallbackManager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity and permissions are ignored and no Facebook sign-in screen opens, unlike the
     * SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String account = System.getProperty("roommates.facebook.account");
        if (account == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            return;
        }

        Bundle parameters = new Bundle();
        parameters.putString("user_id", account);
        new GraphRequest(null, "oauth/access_token", parameters, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback == null) {
                    return;
                }
                String body = response.getRawResponse();
                if (body == null) {
                    callback.onError(new FacebookException("No answer from the Graph server"));
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.has("error")) {
                        callback.onError(new FacebookException(answer.getJSONObject("error").optString("message")));
                        return;
                    }
                    AccessToken token = new AccessToken(answer.getString("access_token"), answer.getString("user_id"));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(body));
                }
            }
        }).executeAsync();
    }
}
