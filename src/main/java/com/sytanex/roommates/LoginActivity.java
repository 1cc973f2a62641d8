/*
 * Runs a two-step sign-in: a Facebook login through the SDK's LoginManager, whose access token is
 * then handed to loginUtil.loginFacebook for the backend. onCreate wires the SDK callback and the
 * button, then either reuses a cached Facebook token or opens the Facebook dialog at once. The
 * SDK's result only reaches the callback because onActivityResult forwards it to callbackManager.
 * A successful LoginEvent goes on to the base class, and a LoginDoneEvent sets RESULT_OK and
 * closes the screen.
 */
package com.sytanex.roommates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sytanex.roommates.bus.events.LoginDoneEvent;
import com.sytanex.roommates.bus.events.LoginEvent;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * Signs in with Facebook, then with the backend through LoginUtil. Returns RESULT_OK once signed
 * in; a cancelled or refused sign-in leaves the screen open to try again.
 */
public class LoginActivity extends BaseFragmentActivity {
    private static final String TAG = "LoginActivity";

    private CallbackManager callbackManager;

    /**
     * Callers receive the outcome in their own onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        setToolbar();

        // Must exist before logInWithReadPermissions runs, because onActivityResult forwards every
        // result to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only a successful Facebook login reaches the backend; cancel and error only log,
                // so the button is the way to retry.
                loginUtil.loginFacebook(LoginActivity.this, loginResult.getAccessToken(), LoginActivity.this);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "Facebook login failed", exception);
            }
        });

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });

        // A Facebook token kept from an earlier session skips the dialog entirely; with none, the
        // dialog opens straight away without waiting for a tap.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            loginUtil.loginFacebook(this, accessToken, this);
        } else {
            loginWithFacebook();
        }
    }

    private void loginWithFacebook() {
        // The SDK reports the outcome through the callback registered in onCreate, once
        // onActivityResult has forwarded it.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends", "user_likes", "user_photos"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, none of the three FacebookCallback methods above is ever called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The profile is fetched first (BaseFragmentActivity.onLogin), so the screens that follow, the
     * first-run wizard among them, start from it; LoginDoneEvent then hands the result back.
     */
    @Override
    public void onLogin(LoginEvent loginEvent) {
        // Only success reaches the base class; on failure this method does nothing further.
        if (loginEvent.isSuccess()) {
            super.onLogin(loginEvent);
        }
    }

    /**
     * Otto delivers each LoginDoneEvent posted on the bus here.
     */
    @Subscribe
    public void loginDone(LoginDoneEvent loginDoneEvent) {
        setResult(RESULT_OK);
        finish();
    }
}
