/*
 * Runs the Facebook-based sign-in. The Facebook user id and token are saved to preferences, the
 * token is exchanged for the app's own auth token, and that token is stored in dbManager. Success
 * is reported to the LoginListener only after the universities list has been fetched and stored. A
 * response carrying errors, or a failed login request, reports failure at once. Alongside this,
 * push registration starts when Play Services are usable, and friends and interests are posted
 * with the Facebook token after a delay.
 */
package com.sytanex.roommates.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.LoginListener;
import com.sytanex.roommates.bus.events.LoginEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.gcm.newversion.RegistrationIntentService;
import com.sytanex.roommates.model.responses.AuthResponse;
import com.sytanex.roommates.model.responses.GetUniversitiesResponse;
import com.sytanex.roommates.model.responses.JsonResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetUniversitiesRequest;
import com.sytanex.roommates.network.LoginRequest;
import com.sytanex.roommates.network.PostFriendsRequest;
import com.sytanex.roommates.network.PostInterestsRequest;

import java.util.Arrays;

/**
 * A functionality class for logging in the user
 */
public class LoginUtil {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "LoginUtil";

    private final DbManager dbManager;

    public LoginUtil(DbManager dbManager){
        this.dbManager = dbManager;
    }

    public void loginFacebook(final BaseFragmentActivity context, AccessToken accessTokenObj, final LoginListener loginListener){
        final String accessToken = accessTokenObj.getToken();
        PreferenceUtil.storeFacebookId(context, accessTokenObj.getUserId());
        RequestQueue requestQueue = context.getRequestQueue();
        context.getBus();
        PreferenceUtil.storeFacebookToken(context, accessToken);
        Log.d("ROOMMATES", "Started loginRequest " + System.currentTimeMillis());
        LoginRequest loginRequest = new LoginRequest(accessToken, new Response.Listener<AuthResponse>() {
            @Override
            public void onResponse(AuthResponse authResponse) {
                Log.d("ROOMMATES", "Ended login " + System.currentTimeMillis());
                // A non-empty errors array counts as failure even though the request itself
                // succeeded; an absent or empty array counts as success.
                if (authResponse.errors != null && authResponse.errors.length != 0){
                    loginListener.onLogin(new LoginEvent(false));
                }
                else {
                    // The token is stored before the follow-up requests are built, since both read
                    // it back through dbManager.getToken.
                    dbManager.setToken(authResponse.getResult().getAuthentication_token());
                    loadAndStoreUniversities(context, loginListener);
                    postFacebookCalls(context);
                }
            }
        }, new DefaultErrorListener(context){
            @Override
            public void onErrorResponse(VolleyError error) {
                // The default error handling runs first, then the listener is told the login
                // failed.
                super.onErrorResponse(error);
                loginListener.onLogin(new LoginEvent(false));
            }
        });
        requestQueue.add(loginRequest);
    }

    /**
     * Calls needed for friends and interests to be updated on logged facebook tokens
     * @param context
     */
    private void postFacebookCalls(final BaseFragmentActivity context) {
        // Reads the Facebook token back from preferences, where loginFacebook stored it before
        // sending the login request.
        String facebookToken = PreferenceUtil.getFacebookToken(context);
        final RequestQueue requestQueue = context.getRequestQueue();
        if (checkPlayServices(context)) {
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
        Log.d("ROOMMATES", "Started post friends " + System.currentTimeMillis());
        // Both requests are built now with the current auth token but only queued later.
        final PostFriendsRequest postFriendsRequest = new PostFriendsRequest(dbManager.getToken(), facebookToken, new Response.Listener<JsonResponse>() {
            @Override
            public void onResponse(JsonResponse response) {
                Log.d("ROOMMATES", "Ended post friends " + System.currentTimeMillis());
            }
        }, new DefaultErrorListener(context.getApplicationContext()));

        Log.d("ROOMMATES", "Started postInterest " + System.currentTimeMillis());
        final PostInterestsRequest postInterestsRequest = new PostInterestsRequest(dbManager.getToken(), facebookToken, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.d("ROOMMATES", "End post interest " + System.currentTimeMillis());
            }
        }, new DefaultErrorListener(context.getApplicationContext()));
        // Queues the friends and interests posts 6000 ms later, through a Handler on the calling
        // thread's looper. Nothing waits for them, and their responses are only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestQueue.add(postFriendsRequest);
                requestQueue.add(postInterestsRequest);
            }
        }, 6000);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices(BaseFragmentActivity context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Returns false for any non-success code. A recoverable code shows the Play Services error
        // dialog; any other closes the calling activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                context.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the token from the db
     */
    public String getToken(){
        return dbManager.getToken();
    }

    public void setToken(String token){
        dbManager.setToken(token);
    }

    /**
     * The context is cast to BaseFragmentActivity to reach its request queue, so callers pass an
     * activity of that type. On response the universities are stored, and only then is success
     * reported; request errors are handled by DefaultErrorListener.
     */
    private void loadAndStoreUniversities(Context context, final LoginListener loginListener){
        BaseFragmentActivity baseActivity = ((BaseFragmentActivity) context);
        RequestQueue requestQueue = baseActivity.getRequestQueue();
        GetUniversitiesRequest getUniversitiesRequest = new GetUniversitiesRequest(getToken(), new Response.Listener<GetUniversitiesResponse>() {
            @Override
            public void onResponse(GetUniversitiesResponse getUniversitiesResponse) {
                dbManager.setUniversities(Arrays.asList(getUniversitiesResponse.result));

                loginListener.onLogin(new LoginEvent(true));
            }
        }, new DefaultErrorListener(context));

        requestQueue.add(getUniversitiesRequest);
    }
}
