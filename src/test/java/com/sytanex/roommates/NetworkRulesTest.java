/*
 * Exercises the app's Volley requests against the stub backend, with no screen beyond sign-in.
 * signIn launches the sign-in activity to get a real session token and keeps that activity's
 * RequestQueue in the queue field. send adds a request whose success and error listeners both
 * write the shared answer field, then runs the main looper until that field is non-null. A test
 * therefore gets back either the parsed response or the VolleyError as the return value of send.
 * Each signIn replaces queue, so later sends all go through the latest sign-in's queue, while
 * tokens from earlier sign-ins remain usable as arguments.
 */
package com.sytanex.roommates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.sytanex.roommates.model.ConversationInfo;
import com.sytanex.roommates.model.Match;
import com.sytanex.roommates.model.responses.GetConfirmedMatchesResponse;
import com.sytanex.roommates.model.responses.GetConversationDetailResponse;
import com.sytanex.roommates.model.responses.GetConversationsResponse;
import com.sytanex.roommates.model.responses.GetLocationsResponse;
import com.sytanex.roommates.model.responses.GetMatchesCountResponse;
import com.sytanex.roommates.model.responses.GetMatchingUsersResponse;
import com.sytanex.roommates.model.responses.LikeResponse;
import com.sytanex.roommates.network.CreateNewConversationRequest;
import com.sytanex.roommates.network.GetAllLocationsRequest;
import com.sytanex.roommates.network.GetConfirmedMatchesRequest;
import com.sytanex.roommates.network.GetConversationsRequest;
import com.sytanex.roommates.network.GetMatchesCountRequest;
import com.sytanex.roommates.network.GetMatchingUsersRequest;
import com.sytanex.roommates.network.GetMeRequest;
import com.sytanex.roommates.network.PostLikeRequest;
import com.sytanex.roommates.network.PostMatchReadRequest;
import com.sytanex.roommates.network.PostNewMessageRequest;
import com.sytanex.roommates.util.JsonQueryStringUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules of the network layer: the app's requests on its own queue. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    @Rule
    public final Host host = new Host();
    private RequestQueue queue;
    private Object answer;

    /** Signs uid in through the app's sign-in screen; returns the session token it stored. */
    private String signIn(String uid) {
        host.signInAs(uid);
        // Clearing the cached Facebook token makes each sign-in run the login flow again for the
        // new uid instead of keeping the previous account.
        AccessToken.setCurrentAccessToken(null);
        LoginActivity login = Host.launch(LoginActivity.class, null);
        Host.idleUntil(login::isFinishing);
        // This queue serves every later send, whichever token that request carries.
        queue = login.getRequestQueue();
        return login.getDbManager().getToken();
    }

    private void answer(Object response) {
        // This is the target for both listener kinds. A response or an error object replaces
        // answer, which send polls.
        answer = response;
    }

    @SuppressWarnings("unchecked")
    private <T> T send(Request<?> request) {
        // Resetting before enqueueing stops an answer left over from an earlier send from ending
        // the wait at once.
        answer = null;
        queue.add(request);
        Host.idleUntil(() -> answer != null);
        // This is an unchecked cast to the caller's expected type. If the error listener fired
        // where a response was expected, the ClassCastException shows up at the caller's
        // assignment.
        return (T) answer;
    }

    private int recent(String token) {
        GetMatchesCountResponse counters = send(new GetMatchesCountRequest(token, this::answer, this::answer));
        // The recent counter is the one that marking a match read lowers, as the like test below
        // checks.
        return counters.getResult().getRecent();
    }

    /** The other person of the caller's confirmed match matchId, or null when it is not listed. */
    private String confirmedWith(String token, String matchId) {
        GetConfirmedMatchesResponse matches = send(new GetConfirmedMatchesRequest(token, this::answer, this::answer));
        // Scans the caller's confirmed matches in order and returns the first one with this id.
        for (Match match : matches.getResult()) {
            if (match.getId().equals(matchId)) {
                return match.getOther().getId();
            }
        }
        return null;
    }

    private ConversationInfo conversation(String token, String id) {
        GetConversationsResponse list = send(new GetConversationsRequest(token, this::answer, this::answer));
        for (ConversationInfo conversation : list.getResult()) {
            if (conversation.getId().equals(id)) {
                return conversation;
            }
        }
        return null;
    }

    @Test
    public void returnedLikeMatchesBothSidesAndReadingLowersTheCount() {
        String giulia = signIn("10001");
        String luca = signIn("10004");
        // This is a baseline, because the stub data may already hold recent matches for this
        // account.
        int before = recent(giulia);

        // Liking user "3" returns a null result, meaning no match forms. Liking user "4" returns a
        // recent match that is listed for both sides, each seeing the other's id.
        LikeResponse unreturned = send(new PostLikeRequest("3", giulia, this::answer, this::answer));
        assertNull(unreturned.getResult());
        LikeResponse like = send(new PostLikeRequest("4", giulia, this::answer, this::answer));
        Match match = like.getResult();
        assertEquals("4", match.getOther().getId());
        assertTrue(match.getRecent());
        assertEquals("4", confirmedWith(giulia, match.getId()));
        assertEquals("1", confirmedWith(luca, match.getId()));
        // The like raises the liker's count by exactly one, and the other side ends at exactly 1.
        assertEquals(before + 1, recent(giulia));
        assertEquals(1, recent(luca));

        // Marking read lowers only the caller's count back to the baseline. The other side still
        // has 1.
        send(new PostMatchReadRequest(match.getId(), giulia, this::answer, this::answer));
        assertEquals(before, recent(giulia));
        assertEquals(1, recent(luca));
    }

    @Test
    public void queryStringsReachTheServerAsBuilt() throws Exception {
        String giulia = signIn("10001");
        // The object {"q": "mil"} becomes the request's query string, and the stub answers with a
        // single place.
        GetLocationsResponse places = send(new GetAllLocationsRequest(giulia, new JSONObject().put("q", "mil"),
                this::answer, this::answer));
        assertEquals(1, places.getResult().length);
        assertEquals("Milano", places.getResult()[0].getName());

        // Page 1 of matching users holds ids 3 and 4 in that order, and page 2 is empty. This
        // shows the page number reaches the server.
        GetMatchingUsersResponse first = send(new GetMatchingUsersRequest(giulia, 1, this::answer, this::answer));
        String[] ids = new String[first.getResult().length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = first.getResult()[i].getId();
        }
        assertArrayEquals(new String[] {"3", "4"}, ids);
        GetMatchingUsersResponse second = send(new GetMatchingUsersRequest(giulia, 2, this::answer, this::answer));
        assertEquals(0, second.getResult().length);

        // Values inside objects are encoded as top-level ones are.
        String query = new JsonQueryStringUtil().getQueryString(
                new JSONObject("{\"near\":{\"name\":\"Sant & Co\"},\"rooms\":[{\"name\":\"a=b c\"}]}"));
        // Nested keys become bracketed paths, such as rooms[0][name]. Values are form-encoded,
        // with "&" becoming %26, "=" becoming %3D and a space becoming "+". Each pair ends in "&",
        // which both contains checks rely on.
        assertTrue(query, query.contains("near[name]=Sant+%26+Co&") && query.contains("rooms[0][name]=a%3Db+c&"));
    }

    @Test
    public void callWithoutValidTokenEndsInTheErrorListener() {
        signIn("10001");
        // The stub rejects the unknown token with 401, and Volley routes that to the error
        // listener. So send returns a VolleyError that carries the network response.
        VolleyError error = send(new GetMeRequest("not-a-session", this::answer, this::answer));
        assertEquals(401, error.networkResponse.statusCode);
    }

    @Test
    public void newConversationListsForBothMembersWithItsLastMessage() {
        String giulia = signIn("10001");
        String luca = signIn("10004");
        // Only "4" is passed as a member, yet both sides below see two members, so the creator is
        // added alongside.
        GetConversationDetailResponse created = send(new CreateNewConversationRequest(giulia, Arrays.asList("4"),
                this::answer, this::answer));
        String id = created.getResult().getId();
        send(new PostNewMessageRequest(giulia, id, "Ciao Luca, è libera la stanza?", this::answer, this::answer));

        // Both members see the same last message, authored by id "1", which is the creator's id in
        // the stub.
        for (String token : new String[] {giulia, luca}) {
            ConversationInfo conversation = conversation(token, id);
            assertEquals("Ciao Luca, è libera la stanza?", conversation.getLast_message().getText());
            assertEquals("1", conversation.getLast_message().getAuthor().getId());
            assertEquals(2, conversation.getMembers().size());
        }
        // The receiver's side counts the one message as unread.
        assertEquals(1, conversation(luca, id).getUnread_messages());
    }
}
