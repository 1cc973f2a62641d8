/*
 * Runs on the IntentService worker thread. onCreate injects DbManager and RequestQueue from the
 * application graph, then onHandleIntent fetches the push token from InstanceID. It posts that
 * token, tagged with platform android, to the backend along with dbManager.getToken(). The
 * preference flag is set only when the server answers without errors, so a failed request leaves
 * it false and a later start tries again. Once the flag is true, every later intent returns at
 * once.
 */
package com.sytanex.roommates.gcm.newversion;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.sytanex.roommates.application.RoommatesApplication;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.responses.RegistrationIdResponse;
import com.sytanex.roommates.modules.ActivityModule;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.RegisterRegistrationIdRequest;
import com.sytanex.roommates.util.PreferenceUtil;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Gets the push token and registers it with the backend once. PreferenceUtil.SENT_TOKEN_TO_SERVER
 * marks it as sent.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    @Inject
    DbManager dbManager;
    @Inject
    RequestQueue requestQueue;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RoommatesApplication application = (RoommatesApplication) getApplication();
        // Injection must happen here, before onHandleIntent reads the injected fields.
        application.getApplicationGraph().plus(new ActivityModule(this)).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag lives in the private "Roommates" preferences file, so reading it from another
        // file would miss it.
        final SharedPreferences sharedPreferences = getSharedPreferences("Roommates", MODE_PRIVATE);
        if (sharedPreferences.getBoolean(PreferenceUtil.SENT_TOKEN_TO_SERVER, false)) {
            return;
        }
        try {
            // getToken blocks on the network, which onHandleIntent allows because it runs off the
            // main thread; failure arrives as IOException.
            String token = InstanceID.getInstance(this)
                    .getToken(getPackageName(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            JsonObject registration = new JsonObject();
            registration.addProperty("token", token);
            registration.addProperty("platform", "android");
            // The request is only queued here; the flag is written later in the Volley callback,
            // after onHandleIntent has returned.
            requestQueue.add(new RegisterRegistrationIdRequest(dbManager.getToken(), registration,
                    new Response.Listener<RegistrationIdResponse>() {
                        @Override
                        public void onResponse(RegistrationIdResponse response) {
                            // A null or empty errors array counts as success, and any listed error
                            // leaves the flag unset.
                            if (response.errors == null || response.errors.length == 0) {
                                // Set only here, so a network failure handled by
                                // DefaultErrorListener leaves it false.
                                sharedPreferences.edit().putBoolean(PreferenceUtil.SENT_TOKEN_TO_SERVER, true).apply();
                            }
                        }
                    }, new DefaultErrorListener(getApplicationContext())));
        } catch (IOException e) {
            // There is no retry inside this call; the unset flag lets the next start of the
            // service try again.
            Log.e(TAG, "Failed to get the push token", e);
        }
    }
}
