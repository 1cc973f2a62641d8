/*
 * Runs the app's start-up path under Robolectric. Each test launches the splash screen, follows it
 * to the sign-in screen and checks where it leads. The Host rule gives access to the backend's
 * state, so the tests can read what the app sent. The steps must run in order: sign-in finishes
 * first, then the started services post the device token, friends and interests. Only after the
 * sign-in result is delivered back does the splash screen pick the next screen.
 */
package com.sytanex.roommates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.AccessToken;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.SplashScreenActivity;
import com.sytanex.roommates.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubbackend.State;

/** Start and sign in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void firstSignInStoresTokenAndOpensWizard() throws Exception {
        host.signInAs("10005");
        SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);
        final LoginActivity login = (LoginActivity) Host.follow(splash);
        assertNotNull(login);
        Host.idleUntil(login::isFinishing);
        DbManager db = login.getDbManager();
        State.Person anna = host.backend.state().personByFacebookUid("10005");
        assertTrue(anna.authTokens.contains(db.getToken()));
        // Universities are expected to be stored locally by the time the sign-in screen finishes.
        assertEquals(3, db.getUniversities().size());

        Host.runStartedServices();
        Host.idleUntil(() -> !anna.deviceTokens.isEmpty());
        // When the device token arrives, the friends upload has not happened yet. It appears only
        // after the clock moves six seconds.
        assertFalse(anna.friendsPosted);
        Host.advance(Duration.ofSeconds(6));
        Host.idleUntil(() -> anna.friendsPosted && anna.interestsPosted);

        // The splash screen moves on only once it gets the sign-in result. The wizard opens
        // because no wizard flag is stored yet.
        Host.deliverResult(splash, login);
        Activity next = Host.follow(splash);
        assertTrue(next instanceof FirstWizardActivity);
    }

    @Test
    public void laterRunWithStoredTokenOpensMain() throws Exception {
        host.signInAs("10001");
        SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);
        LoginActivity login = (LoginActivity) Host.follow(splash);
        Host.idleUntil(login::isFinishing);
        // Setting the wizard flag sends the second launch straight to MainActivity. The stored
        // token skips sign-in.
        PreferenceUtil.storeWizardOpen(splash, true);

        SplashScreenActivity again = Host.launch(SplashScreenActivity.class, null);
        Activity next = Host.follow(again);
        assertTrue(next instanceof MainActivity);
    }

    @Test
    public void refusedSignInStaysOnSignInScreen() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("not-issued-by-facebook", "10005"));
        SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);
        LoginActivity login = (LoginActivity) Host.follow(splash);
        // This is a fixed idle rather than idleUntil, because the test waits for something not to
        // happen.
        Host.idleFor(2000);
        assertFalse(login.isFinishing());
        assertNull(login.getDbManager().getToken());
    }
}
