/*
 * Robolectric tests of the conversation list, the recipient picker and the chat screen, run
 * against an in-process backend whose State the tests read and change. Each test starts signed in
 * as account 10001, which is person 1 in the state. It opens Messages from drawer item 7, drives
 * the screens by clicks, and waits on conditions over views or backend state. Several tests hold
 * the State's monitor across a few steps so that work synchronizing on it must wait, which lets
 * the UI move on before a request is answered.
 */
package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanex.roommates.adapters.recyclerview.ConversationsAdapter;
import com.sytanex.roommates.adapters.recyclerview.RecipientsAdapter;
import com.sytanex.roommates.helpers.SimpleItemTouchHelperCallback;
import com.sytanex.roommates.network.PostLikeRequest;
import com.sytanex.roommates.ui.ConversationDetailActivity;
import com.sytanex.roommates.ui.NewConversationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubbackend.State;

/** Conversations, new conversation, chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {
    /**
     * The key comes from the activity's companion, so intents are checked with the same key the
     * app reads.
     */
    private static final String EXTRA_CONVERSATIONID = ConversationDetailActivity.Companion.getEXTRA_CONVERSATIONID();
    @Rule
    public final Host host = new Host();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = host.startSignedIn("10001");
    }

    @Test
    public void conversationsShowNewestMessageAndSwipeArchives() {
        RecyclerView list = openMessages();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = row(list, 0);
        assertEquals("Marco B.", text(row.itemView, R.id.name));
        assertEquals("Great! Could I see it on Saturday?", text(row.itemView, R.id.message));

        State.Conversation conversation = host.backend.state().conversations().get(0);
        State.Person giulia = host.backend.state().person("1");
        synchronized (host.backend.state()) {
            // The swipe callback is called directly instead of dragging. The row leaves the
            // adapter right away, while the state's monitor is still held.
            new SimpleItemTouchHelperCallback((ConversationsAdapter) list.getAdapter()).onSwiped(row, ItemTouchHelper.END);
            assertEquals(0, list.getAdapter().getItemCount());
            // Giulia leaves for her profile before the archive is answered.
            shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(1);
            // Idling runs the main-thread work queued by the drawer click while the monitor is
            // still held, so the page is switched before the block ends.
            shadowOf(getMainLooper()).idle();
        }
        // Once the block ends, the archive is recorded for person 1. The 300 ms idle that follows
        // gives the late answer time to reach the page that was left.
        Host.idleUntil(() -> conversation.archived.contains(giulia));
        Host.idleFor(300);
        // Reloaded from the stub, the archived conversation stays away and the empty state shows.
        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(7);
        shadowOf(getMainLooper()).idle();
        // The view is looked up after the item 7 click, so it belongs to the newly created
        // Messages fragment.
        View page = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        Host.idleUntil(() -> page.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        // Coming back to the app reloads the list behind the loader.
        synchronized (host.backend.state()) {
            // Because the monitor is held, the reload's answer must wait, which lets the asserts
            // see the loading state rather than the result.
            Host.returnTo(main);
            assertEquals(View.VISIBLE, page.findViewById(R.id.progress).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.empty_container).getVisibility());
        }
        Host.idleUntil(() -> page.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void conversationWithNobodyElseLeftOpensNothing() {
        synchronized (host.backend.state()) {
            // The member is removed under the monitor and before the list is opened, so the first
            // load already sees a conversation without person 2.
            host.backend.state().conversations().get(0).members.remove(host.backend.state().person("2"));
        }
        View row = row(openMessages(), 0).itemView;
        row.findViewById(R.id.user_image).performClick();
        // Both the avatar and the whole row are clicked. A null from getNextStartedActivity shows
        // that neither click started an activity.
        row.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newMessageListsMatchesAndOpensTheirChats() {
        NewConversationActivity picker = openPickerAfterMatchingLuca();
        RecyclerView recipients = picker.findViewById(R.id.message_receivers_list);
        // There are two recipients: the seeded match and the one completed by the like in
        // openPickerAfterMatchingLuca.
        assertEquals(2, recipients.getAdapter().getItemCount());

        recipientRow(recipients, "Marco").performClick();
        // The test waits until an intent has been started before following it. That intent must
        // carry the existing conversation's id, "101".
        Host.idleUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals("101", Host.follow(picker).getIntent().getStringExtra(EXTRA_CONVERSATIONID));

        recipientRow(recipients, "Luca").performClick();
        // Person 4 has no conversation yet, so the chat opened here must carry only the user id
        // and no conversation id.
        Activity chat = Host.follow(picker);
        assertTrue(chat instanceof ConversationDetailActivity);
        // With no conversation yet there is nothing to load: the loader gives way to the list.
        Host.advance(Duration.ofSeconds(1));
        assertEquals(View.GONE, chat.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.list_container).getVisibility());
        assertNull(chat.getIntent().getStringExtra(EXTRA_CONVERSATIONID));
        assertEquals("4", chat.getIntent().getStringExtra(ConversationDetailActivity.Companion.getEXTRA_USERID()));
    }

    @Test
    public void sentMessageReachesStubAndShows() {
        RecyclerView list = openMessages();
        row(list, 0).itemView.performClick();
        Activity chat = Host.follow(main);
        RecyclerView messages = chat.findViewById(R.id.messages_list);
        // send() sets text and then expects the button to be enabled, so a disabled button here is
        // the empty-field case.
        Host.idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertFalse(chat.findViewById(R.id.send).isEnabled());

        send(chat, "Saturday at ten?");
        State.Conversation conversation = host.backend.state().conversations().get(0);
        // The new message is checked in the backend first, as its third entry at index 2, and only
        // then in the adapter. This separates the post from its redisplay.
        Host.idleUntil(() -> conversation.messages.size() == 3);
        assertEquals("Saturday at ten?", conversation.messages.get(2).text);
        Host.idleUntil(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("Saturday at ten?", text(row(messages, 2).itemView, R.id.message));
    }

    @Test
    public void recipientsLeftBeforeTheirDownloadAreFetchedOnReturn() {
        openMessages();
        shadowOf(main).clickMenuItem(R.id.newMessage);
        NewConversationActivity picker;
        // Pausing and stopping inside the monitor means the recipient download cannot be answered
        // before the picker is stopped.
        synchronized (host.backend.state()) {
            picker = (NewConversationActivity) Host.follow(main);
            Host.controller(picker).pause().stop();
        }
        // The 300 ms idle lets the held answer arrive while the picker is still stopped.
        Host.idleFor(300);
        Host.controller(picker).restart().resume();
        RecyclerView recipients = picker.findViewById(R.id.message_receivers_list);
        // After restart and resume, the list must fill with one recipient, the single match in the
        // seeded state.
        Host.idleUntil(() -> recipients.getAdapter().getItemCount() == 1);
    }

    @Test
    public void chatWithoutIdIsCreatedOnFirstSendAndKeptForTheNext() throws Exception {
        NewConversationActivity picker = openPickerAfterMatchingLuca();
        recipientRow(picker.findViewById(R.id.message_receivers_list), "Luca").performClick();
        Activity chat = Host.follow(picker);
        RecyclerView messages = chat.findViewById(R.id.messages_list);
        State.Person luca = host.backend.state().person("4");
        State.Person giulia = host.backend.state().person("1");

        send(chat, "Hi Luca!");
        // The first send must create exactly one conversation with person 4 before the second
        // message goes out.
        Host.waitFor(() -> conversationsWith(luca).size() == 1);
        synchronized (host.backend.state()) {
            // The creation is answered and the first post is still on its way when the next is sent.
            Host.idleUntil(() -> messages.getAdapter().getItemCount() == 1);
            send(chat, "Is your room free?");
        }
        // After the post the chat reloads the conversation, which marks it read for Giulia.
        Host.idleUntil(() -> conversationsWith(luca).get(0).messages.size() == 2 && conversationsWith(luca).get(0).unread.containsKey(giulia));
        // One conversation holding both messages in order shows that the second send reused the
        // conversation the first one created.
        assertEquals(1, conversationsWith(luca).size());
        assertEquals("Hi Luca!", conversationsWith(luca).get(0).messages.get(0).text);
        assertEquals("Is your room free?", conversationsWith(luca).get(0).messages.get(1).text);
    }

    /**
     * Scans the backend conversations by membership. It returns an empty list when the person is
     * in none.
     */
    private List<State.Conversation> conversationsWith(State.Person person) {
        List<State.Conversation> found = new ArrayList<>();
        for (State.Conversation conversation : host.backend.state().conversations()) {
            if (conversation.members.contains(person)) {
                found.add(conversation);
            }
        }
        return found;
    }

    private NewConversationActivity openPickerAfterMatchingLuca() {
        // Posting a like for person 4 with the app's token raises the backend's match count from
        // one to two, which gives the picker a second recipient. The success listener does nothing
        // and no error listener is passed.
        main.getRequestQueue().add(new PostLikeRequest("4", main.getDbManager().getToken(), r -> { }, null));
        Host.idleUntil(() -> host.backend.state().matches().size() == 2);
        openMessages();
        shadowOf(main).clickMenuItem(R.id.newMessage);
        NewConversationActivity picker = (NewConversationActivity) Host.follow(main);
        RecyclerView recipients = picker.findViewById(R.id.message_receivers_list);
        Host.idleUntil(() -> recipients.getAdapter().getItemCount() == 2);
        return picker;
    }

    private RecyclerView openMessages() {
        // Drawer position 7 is the Messages page. Idling runs the switch before the list is looked
        // up.
        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(7);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.messages);
        // The test waits for at least one row so that callers can read row 0.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Fills the text field and presses send. The assert checks that the button turned on once text
     * was present.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_text)).setText(text);
        assertTrue(chat.findViewById(R.id.send).isEnabled());
        chat.findViewById(R.id.send).performClick();
    }

    /**
     * Finds a recipient row by name prefix and throws an AssertionError when no item matches.
     */
    private static View recipientRow(RecyclerView recipients, String firstName) {
        RecipientsAdapter adapter = (RecipientsAdapter) recipients.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName().startsWith(firstName)) {
                return row(recipients, i).itemView;
            }
        }
        throw new AssertionError(firstName + " not listed");
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A measure and layout pass at a fixed 1080×1920 creates view holders without a window.
        // findViewHolderForAdapterPosition returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
