/*
 * Robolectric tests of the candidate cards, the candidate detail screen, the share prompt, card
 * image rounding and the matches list, run against the in-process backend State. Candidates are
 * liked or disliked with buttons or from the detail activity's menu; Host.deliverResult hands the
 * detail's result back to MainActivity. Each card swipe needs animate() to advance the clock by a
 * second. Backend effects are checked through state.likes and state.matches, and UI effects by
 * idling until a view shows. Account 10001 is person 1 and sees candidates 3 then 4; account 10002
 * starts with one unread match.
 */
package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanex.roommates.ui.CompatibilityDetailActivity;
import com.sytanex.roommates.ui.fragments.SelectRoommatesFragment;
import com.sytanex.roommates.ui.fragments.dialogs.ShareDialogFragment;
import com.sytanex.roommates.ui.widget.Cards;
import com.sytanex.roommates.util.PreferenceUtil;
import com.sytanex.roommates.util.TopRoundedDrawable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import stubbackend.State;

/** Explore candidates, candidate detail, matches. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Rule
    public final Host host = new Host();
    private State state;

    @Before
    public void setUp() throws Exception {
        state = host.backend.state();
    }

    /**
     * Waits until the card view has a top card, so a test acts only once the first candidates are
     * loaded.
     */
    private static Cards cardsShown(MainActivity main) {
        Cards cards = (Cards) main.findViewById(R.id.cards);
        Host.idleUntil(() -> cards.getTopCard() != null);
        return cards;
    }

    private static String topId(Cards cards) {
        return cards.getTopCard().getCardInfo().getId();
    }

    /** Runs the card's swipe animation and the delayed work before it. */
    private static void animate() {
        Host.advance(Duration.ofSeconds(1));
    }

    @Test
    public void exploreLikesByButtonUntilEmptyThenAsksToShare() {
        MainActivity main = host.startSignedIn("10001");
        // Starting the countdown at 1: the like takes it to 0 with no dialog, as asserted below,
        // and the following dislike, made at 0, brings up the share dialog.
        PreferenceUtil.setNextShare(main, 1);
        Cards cards = cardsShown(main);
        SelectRoommatesFragment explore = (SelectRoommatesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Two candidates are displayed, with person 3 on top and person 4 next.
        assertEquals("3", topId(cards));
        assertEquals(2, cards.getDisplayedElements().size());
        assertTrue(((TextView) cards.getTopCard().findViewById(R.id.position)).getText().toString().startsWith("Sara"));

        main.findViewById(R.id.love_button).performClick();
        animate();
        // The like must reach the backend as a like from person 1 to person 3.
        Host.idleUntil(() -> state.likes(state.person("1"), state.person("3")));
        assertEquals("4", topId(cards));
        assertEquals(0, PreferenceUtil.getNextShare(main));
        assertNull(explore.getChildFragmentManager().findFragmentByTag("shareDialog"));

        main.findViewById(R.id.dislike_button).performClick();
        animate();
        // The image_frame view is the empty state shown once no cards remain, and the like and
        // dislike buttons are hidden with it.
        View empty = explore.getView().findViewById(R.id.image_frame);
        Host.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.buttons).getVisibility());
        // A dislike leaves no like from person 1 to person 4 in the backend.
        assertFalse(state.likes(state.person("1"), state.person("4")));

        assertNotNull(explore.getChildFragmentManager().findFragmentByTag("shareDialog"));
        // Leaving the app (Home) saves the state before the stop that closes the dialog.
        Host.controller(main).pause().saveInstanceState(new Bundle()).stop();
        shadowOf(getMainLooper()).idle();
        // After the stop, the dialog can no longer be found by its tag.
        assertNull(explore.getChildFragmentManager().findFragmentByTag("shareDialog"));
    }

    @Test
    public void swipesWithFewCardsQueuedFetchNewcomers() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        Cards cards = cardsShown(main);
        // Anna signs in for the first time while Giulia looks at her first cards.
        host.signInElsewhere("10005");
        String anna = state.personByFacebookUid("10005").id();
        // The like leaves a single card queued. The test expects this to trigger a fetch that adds
        // the newly signed-in person to the displayed cards.
        main.findViewById(R.id.love_button).performClick();
        animate();
        Host.idleUntil(() -> cards.getDisplayedElements().stream().anyMatch(card -> card.getCardInfo().getId().equals(anna)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardImageRoundingFollowsNewBoundsAndWrapsEveryLayer() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Clear above, blue below.
        Bitmap halves = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        // setPixels writes 50 zero pixels, which are fully transparent, over rows 0 to 4 with a
        // stride of 10, so rows 5 to 9 stay blue.
        halves.setPixels(new int[50], 0, 10, 0, 0, 10, 5);
        Drawable rounded = TopRoundedDrawable.fromDrawable(res, new BitmapDrawable(res, halves), 2);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The drawable is drawn at 10×10 and then again at 40×40, so the rounding must be
        // recomputed from the new bounds for the second draw.
        rounded.setBounds(0, 0, 10, 10);
        rounded.draw(new Canvas(shown));
        rounded.setBounds(0, 0, 40, 40);
        rounded.draw(new Canvas(shown));
        // When the 10×10 image is stretched to 40×40, its clear upper half covers rows 0 to 19, so
        // pixel (20, 15) must have alpha 0. The earlier 10×10 draw does not reach that pixel.
        assertEquals(0, Color.alpha(shown.getPixel(20, 15)));

        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE)});
        // The return value is ignored, and the original LayerDrawable is checked, so each of its
        // layers must be wrapped in place.
        TopRoundedDrawable.fromDrawable(res, layers, 2);
        assertTrue(layers.getDrawable(0) instanceof TopRoundedDrawable && layers.getDrawable(1) instanceof TopRoundedDrawable);
    }

    @Test
    public void closingTheShareDialogPutsItOffForTenSwipes() {
        MainActivity main = host.startSignedIn("10001");
        // With the countdown at zero, the first swipe brings up the share dialog.
        PreferenceUtil.setNextShare(main, 0);
        cardsShown(main);
        main.findViewById(R.id.love_button).performClick();
        animate();
        Fragment explore = main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment share = explore.getChildFragmentManager().findFragmentByTag("shareDialog");
        // Closing with the button must set the countdown to ShareDialogFragment's SHOW_EVERY.
        share.getView().findViewById(R.id.close_button).performClick();
        assertEquals(ShareDialogFragment.Companion.getSHOW_EVERY(), PreferenceUtil.getNextShare(main));
    }

    @Test
    public void detailShowsCandidateAndItsLikeSwipesTheCard() {
        MainActivity main = host.startSignedIn("10001");
        Cards cards = cardsShown(main);
        cards.getTopCard().performClick();
        CompatibilityDetailActivity detail = (CompatibilityDetailActivity) Host.follow(main);
        // The expected age is person 3's birth date measured with Period, in whole years as of
        // today. The title must end with that age in brackets.
        int age = Period.between(LocalDate.of(1997, 11, 23), LocalDate.now()).getYears();
        String title = ((TextView) detail.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.startsWith("Sara") && title.endsWith("(" + age + ")"));
        assertEquals(state.person("3").profile.get("about").getAsString(),
                ((TextView) detail.findViewById(R.id.about_me)).getText().toString());
        // The contact section stays hidden for a candidate who is not yet a match.
        assertEquals(View.GONE, detail.findViewById(R.id.contact_container).getVisibility());

        // The like menu item finishes the detail screen, and its result is delivered to
        // MainActivity by hand. The card swipe that follows gets two one-second clock advances
        // here.
        shadowOf(detail).clickMenuItem(R.id.like);
        assertTrue(detail.isFinishing());
        Host.deliverResult(main, detail);
        animate();
        animate();
        Host.idleUntil(() -> state.likes(state.person("1"), state.person("3")));
        assertEquals("4", topId(cards));
    }

    @Test
    public void dislikeFromDetailSwipesTheCardAway() {
        MainActivity main = host.startSignedIn("10001");
        Cards cards = cardsShown(main);
        main.findViewById(R.id.dislike_button).performClick();
        animate();
        // The test waits for person 4 to be on top after the first dislike, then opens that card's
        // detail.
        Host.idleUntil(() -> "4".equals(topId(cards)));
        cards.getTopCard().performClick();
        Activity detail = Host.follow(main);
        shadowOf(detail).clickMenuItem(R.id.dislike);
        Host.deliverResult(main, detail);
        animate();
        animate();
        View empty = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.image_frame);
        Host.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // Only the seeded match remains, and no like from person 1 to person 4 was recorded.
        assertFalse(state.likes(state.person("1"), state.person("4")));
        assertEquals(1, state.matches().size());
    }

    /**
     * Polls until the list exists, has an adapter and holds exactly count rows. The list may come
     * from the activity's own layout or from a fragment inside it.
     */
    private static RecyclerView matchesList(Activity activity, int count) {
        Host.idleUntil(() -> {
            RecyclerView shown = (RecyclerView) activity.findViewById(R.id.compatibilities_list);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == count;
        });
        return (RecyclerView) activity.findViewById(R.id.compatibilities_list);
    }

    /**
     * A fixed 1080×1920 measure and layout pass creates the view holders, as in the conversation
     * tests.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Simulates a horizontal drag at the row's vertical centre. It goes down at x 100, moves every
     * 50 px from 150 to 1000 at x/10 ms after down (15 to 100 ms), and lifts at 1000 after 110 ms.
     * It then advances the clock by a second for the swipe-out.
     */
    private static void swipe(RecyclerView list, int position) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int x = 150; x <= 1000; x += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 1000, y, 0));
        Host.advance(Duration.ofSeconds(1));
    }

    /**
     * A depth-first search for a shown TextView with exactly this text, so the message is found
     * wherever it is drawn in the window.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mutualLikeShowsInMatchesIsReadAndRemovedBySwipe() {
        MainActivity main = host.startSignedIn("10001");
        cardsShown(main);
        // Dislikes person 3, then likes person 4. The match count reaching 2 shows that person 4
        // had already liked person 1.
        main.findViewById(R.id.dislike_button).performClick();
        animate();
        main.findViewById(R.id.love_button).performClick();
        animate();
        Host.idleUntil(() -> state.matches().size() == 2);
        State.Match luca = state.matches().get(1);
        // The new match starts unread for person 1.
        assertTrue(luca.unread.contains(state.person("1")));

        // Drawer item 6 opens the matches list.
        shadowOf((ListView) main.getSupportFragmentManager().findFragmentById(R.id.slidingmenu).getView()).performItemClick(6);
        RecyclerView list = matchesList(main, 2);
        // Person 4's match is in row 0.
        assertTrue(name(list, 0).startsWith("Luca"));
        row(list, 0).performClick();
        CompatibilityDetailActivity detail = (CompatibilityDetailActivity) Host.follow(main);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contact_container).getVisibility());
        // Opening the detail marks the match read for person 1, which leaves only person 4 in the
        // unread set.
        Host.idleUntil(() -> luca.unread.size() == 1);
        assertTrue(luca.unread.contains(state.person("4")));
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // For a match, the like item is hidden and the contact item is shown.
        assertFalse(menu.findItem(R.id.like).isVisible());
        assertTrue(menu.findItem(R.id.contact).isVisible());

        // The swipe must delete the match in the backend and in the list, and the
        // compatibility_removed text must then show somewhere in the window.
        swipe(list, 0);
        Host.idleUntil(() -> state.matches().size() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        String removed = main.getString(R.string.compatibility_removed);
        Host.idleUntil(() -> showsText(main.getWindow().getDecorView(), removed));
    }

    @Test
    public void dislikeAnsweredAfterLeavingMatchesIsDropped() {
        MainActivity main = host.startSignedIn("10002");
        ListView drawer = (ListView) main.findViewById(R.id.slidingmenu);
        shadowOf(drawer).performItemClick(6);
        RecyclerView list = matchesList(main, 1);
        // The swipe and the switch to drawer item 5 both happen under the state's monitor, so the
        // page is left before the dislike is answered. The 300 ms idle afterwards lets that late
        // answer reach the page that was left.
        synchronized (state) {
            swipe(list, 0);
            shadowOf(drawer).performItemClick(5);
            shadowOf(getMainLooper()).idle();
        }
        Host.idleUntil(() -> state.matches().isEmpty());
        Host.idleFor(300);
    }

    /** The star menu item's view; the menu is built anew when it is invalidated. */
    private static View star(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite).getActionView();
    }

    @Test
    public void readingAMatchFromTheStarDropsTheUnreadCount() {
        MainActivity main = host.startSignedIn("10002");
        // Account 10002 starts with one unread match, shown as 1 on the star.
        Host.idleUntil(() -> star(main).findViewById(R.id.favorite_value).isShown());
        assertEquals("1", ((TextView) star(main).findViewById(R.id.favorite_value)).getText().toString());

        star(main).performClick();
        Activity matches = Host.follow(main);
        RecyclerView list = matchesList(matches, 1);
        assertTrue(name(list, 0).startsWith("Giulia"));
        // miniIndicator marks the row as unread.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.miniIndicator).getVisibility());
        row(list, 0).performClick();
        CompatibilityDetailActivity detail = (CompatibilityDetailActivity) Host.follow(matches);
        // The test waits until the backend shows the match as read and the detail's DbManager has
        // flagged the match count for update.
        Host.idleUntil(() -> state.matches().get(0).unread.isEmpty() && detail.getDbManager().matchesNumberToUpdate);
        // Returning first to the matches list and then to the main screen, the row indicator and
        // then the star count must disappear.
        Host.returnTo(matches);
        Host.idleUntil(() -> row(list, 0).findViewById(R.id.miniIndicator).getVisibility() == View.GONE);
        Host.returnTo(main);
        Host.idleUntil(() -> star(main).findViewById(R.id.favorite_value).getVisibility() == View.GONE);
    }
}
