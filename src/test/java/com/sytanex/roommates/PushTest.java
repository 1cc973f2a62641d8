/*
 * Covers push handling and push-token registration. push builds the data bundle a GCM message
 * would carry, the type under "t" plus key/value pairs. It passes that bundle straight to a newly
 * created MyGcmListenerService and then idles the main looper. notification reads, by id, what the
 * app posted to the shadow NotificationManager. Tests therefore check both in-app effects, such as
 * a reloaded list or a match dialog, and whether a notification appeared. Registration is checked
 * in the stub state's deviceTokens and authTokens lists after Host.runStartedServices has run the
 * started IntentServices synchronously.
 */
package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.sytanex.roommates.adapters.recyclerview.ConversationsAdapter;
import com.sytanex.roommates.gcm.newversion.MyGcmListenerService;
import com.sytanex.roommates.gcm.newversion.RegistrationIntentService;
import com.sytanex.roommates.ui.ConversationDetailActivity;
import com.sytanex.roommates.ui.SplashScreenActivity;
import com.sytanex.roommates.ui.fragments.SelectRoommatesFragment;
import com.sytanex.roommates.ui.fragments.dialogs.MatchHappenedDialogFragment;
import com.sytanex.roommates.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubbackend.State;

/** Push messages; push registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInRegistersThePushTokenOnce() throws Exception {
        host.startSignedIn("10001");
        // Running the started services performs the registration. The wait then ends once
        // SENT_TOKEN_TO_SERVER is true in the Roommates preferences.
        Host.runStartedServices();
        State.Person giulia = host.backend.state().person("1");
        Host.idleUntil(() -> app.getSharedPreferences("Roommates", Context.MODE_PRIVATE)
                .getBoolean(PreferenceUtil.SENT_TOKEN_TO_SERVER, false));
        // The stub must hold exactly this one token. It is cleared under the lock so that any
        // later registration would show up.
        String token = InstanceID.getInstance(app).getToken(app.getPackageName(), "GCM", null);
        synchronized (host.backend.state()) {
            assertEquals(List.of(token), giulia.deviceTokens);
            giulia.deviceTokens.clear();
        }

        // A fresh launch signs in again, giving a second session token, and starts the
        // registration service again. With the flag already set, no token reaches the stub within
        // a second.
        Host.launch(SplashScreenActivity.class, null);
        Host.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(2, giulia.authTokens.size());
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Host.runStartedServices();
        Host.idleFor(1000);
        assertTrue(giulia.deviceTokens.isEmpty());
    }

    @Test
    public void messagePushReloadsTheOpenConversationList() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        // Row 7 opens the messages list, and the test waits for its single conversation.
        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(7);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.messages);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // The message is posted on the stub first, so the reload the push causes finds it as the
        // last message.
        postAsMarco("101", "Is the room still free?");
        push("1", "id_c", "101", "nm_u", "Marco Bianchi", "id_u", "2", "msg", "Is the room still free?");
        Host.idleUntil(() -> "Is the room still free?".equals(
                ((ConversationsAdapter) list.getAdapter()).getItem(0).getLast_message().getText()));
        // With the list open, the push must not post notification 1.
        assertNull(notification(1));
    }

    @Test
    public void messagePushElsewhereNotifiesAndOpensTheConversation() throws Exception {
        host.startSignedIn("10001");
        push("1", "id_c", "101", "nm_u", "Marco Bianchi", "id_u", "2", "msg", "Ciao!");
        // Away from the list, the push posts notification 1, whose content intent is a back stack.
        // That stack is MainActivity at newPos 6, then the detail screen for conversation 101.
        Notification notification = notification(1);
        assertEquals("Ciao!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Marco Bianchi", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(6, stack[0].getIntExtra("newPos", 0));
        assertEquals(ConversationDetailActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals("101", stack[1].getStringExtra("EXTRA_CONVERSATIONID"));
        // Another chat's push, before the first one was tapped, opens that other chat.
        push("1", "id_c", "102", "nm_u", "Luca Neri", "id_u", "4", "msg", "Hi!");
        // Id 1 is reused, so the new push replaces the earlier notification and its intent points
        // at conversation 102.
        stack = shadowOf(notification(1).contentIntent).getSavedIntents();
        assertEquals("102", stack[1].getStringExtra("EXTRA_CONVERSATIONID"));
    }

    @Test
    public void matchPushOnExploreShowsTheMatchDialog() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        // Type "2" carries only the other user's id and an empty name. The dialog text must still
        // show that user's full name.
        push("2", "id_u", "4", "nm_u", "");
        SelectRoommatesFragment explore = (SelectRoommatesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.idleUntil(() -> explore.getChildFragmentManager().findFragmentByTag("matchHappened") != null);
        MatchHappenedDialogFragment dialog = (MatchHappenedDialogFragment) explore.getChildFragmentManager().findFragmentByTag("matchHappened");
        assertEquals(main.getString(R.string.match_ok, "Luca Neri"),
                ((TextView) dialog.getView().findViewById(R.id.description)).getText().toString());
        // While explore is shown, no notification 0 is posted.
        assertNull(notification(0));
    }

    @Test
    public void newMatchesPushNotifiesOnlyAwayFromExplore() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        // Type "3" carries the new-matches count in n, and on explore it posts nothing.
        push("3", "n", "2");
        assertNull(notification(0));

        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(7);
        shadowOf(getMainLooper()).idle();
        // Away from explore, the same push posts notification 0 with the count text, and that
        // notification opens MainActivity.
        push("3", "n", "2");
        assertEquals(main.getString(R.string.new_matches, "2"),
                notification(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Delivers a push as Play services would: type t, then key/value pairs. */
    private static void push(String type, String... pairs) {
        Bundle data = new Bundle();
        data.putString("t", type);
        // pairs is read two at a time as key then value, so an odd length would throw on pairs[i +
        // 1].
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        // Each push uses a new service instance built directly, with onMessageReceived called
        // under the sender "sender".
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        service.onMessageReceived("sender", data);
        // Idling runs work the service posted to the main thread before the caller checks the
        // effects.
        shadowOf(getMainLooper()).idle();
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns null when no notification with that id was posted.
        return shadowOf(manager).getNotification(id);
    }

    /** Marco signs in on his own device and writes in a conversation. */
    private void postAsMarco(String conversationId, String text) throws Exception {
        // Marco's session comes from a separate sign-in straight on the stub, so the app's own
        // session is left untouched.
        host.call("api/v1/conversations/" + conversationId + "/post.json", host.signInElsewhere("10002"), "{\"text\":\"" + text + "\"}");
    }
}
