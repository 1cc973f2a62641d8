package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sytanex.roommates.ui.SplashScreenActivity;
import com.sytanex.roommates.util.PreferenceUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/**
 * A test rule that plays Android's part for the tests and the start command: runs the stub backend, starts the
 * activities and services the app asks for, and hands results back to the caller.
 */
public class Host extends ExternalResource {
    public StubBackend backend;

    @Override
    protected void before() throws Exception {
        backend = StubBackend.start();
        System.setProperty("roommates.backend", backend.baseUrl());
        System.clearProperty("roommates.facebook.account");
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("roommates.backend");
        System.clearProperty("roommates.facebook.account");
    }

    public void signInAs(String facebookUid) {
        System.setProperty("roommates.facebook.account", facebookUid);
    }

    /**
     * From the launcher, signs in as facebookUid through the sign-in screen, takes the wizard as
     * done, and returns the main screen that opens.
     */
    public MainActivity startSignedIn(String facebookUid) {
        signInAs(facebookUid);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        Activity login = follow(splash);
        idleUntil(login::isFinishing);
        PreferenceUtil.storeWizardOpen(splash, true);
        deliverResult(splash, login);
        MainActivity main = (MainActivity) follow(splash);
        idleUntil(() -> main.getDbManager().getMyProfile() != null);
        return main;
    }

    /** Runs the main looper, with real time passing for the network threads, until cond holds. */
    public static void idleUntil(BooleanSupplier cond) {
        waitFor(cond, () -> shadowOf(getMainLooper()).idle());
        shadowOf(getMainLooper()).idle();
    }

    /** Waits in real time, without running the main looper, until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        waitFor(cond, () -> { });
    }

    /** Runs step, then lets 10 ms of real time pass, until cond holds; fails after 15 s. */
    private static void waitFor(BooleanSupplier cond, Runnable step) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            step.run();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while of real time, for answers that change nothing visible. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets delayed main-looper work (such as postDelayed) come due. */
    public static void advance(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that from asked for last, as Android would; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The controller that plays Android's part for the activity. */
    public static ActivityController<Activity> controller(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** The person leaves the activity (Home) and comes back to it. */
    public static void returnTo(Activity activity) {
        controller(activity).pause().stop().restart().resume();
    }

    /** Signs facebookUid in on another device, straight to the stub; returns the session token. */
    public String signInElsewhere(String facebookUid) throws Exception {
        String facebookToken = call("graph/oauth/access_token", null, "user_id=" + facebookUid).get("access_token").getAsString();
        return call("api/v1/auth/facebook.json", null, "{\"access_token\":\"" + facebookToken + "\"}")
                .getAsJsonObject("result").get("authentication_token").getAsString();
    }

    /** POSTs body to the stub's path as the person with this session token, if any. */
    public JsonObject call(String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("X-Auth-Token", token);
        }
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the services the app has started so far, each to its end. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
                java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            }
        }
    }
}
