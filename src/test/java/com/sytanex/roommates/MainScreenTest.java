/*
 * Drives the main screen through the Host rule. Each test signs in through the real launch flow,
 * then clicks drawer rows or the action bar slider and checks which fragment sits in
 * R.id.container and whether the sliding pane is open. The helper page idles the main looper so
 * pending fragment transactions commit before the container is read. The helper settle also
 * advances looper time and calls computeScroll, so the pane's slide has reached its end before
 * isOpen is read. Drawer rows are built fresh from the adapter rather than read from the laid-out
 * ListView.
 */
package com.sytanex.roommates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanex.roommates.ui.fragments.CompatibilitiesFragment;
import com.sytanex.roommates.ui.fragments.MessagesFragment;
import com.sytanex.roommates.ui.fragments.ProfileFragment;
import com.sytanex.roommates.ui.fragments.WhatAmILookingFragment;
import com.sytanex.roommates.ui.fragments.WhereAmILookingFragment;
import com.sytanex.roommates.ui.fragments.WhoAmILookingFragment;
import com.sytanex.roommates.ui.fragments.SelectRoommatesFragment;
import com.sytanex.ui.widget.RangeSlidingPaneLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void drawerShowsProfileAndMatchesAndSwitchesPages() {
        // Marco has not read his match with Giulia yet.
        MainActivity main = host.startSignedIn("10002");
        // Right after sign-in the explore page is the one shown.
        assertTrue(page(main) instanceof SelectRoommatesFragment);
        ListView drawer = (ListView) main.findViewById(R.id.slidingmenu);
        // Row 0 is the profile header. Its name is filled in asynchronously, so the test polls
        // with idleUntil instead of asserting at once.
        Host.idleUntil(() -> text(drawer, 0, R.id.user_name).equals("Marco B."));
        // The badge on row 6 counts this account's unread matches in the stub. It must also be
        // visible, not only hold the text.
        Host.idleUntil(() -> text(drawer, 6, R.id.number).equals("1"));
        assertEquals(View.VISIBLE, row(drawer, 6).findViewById(R.id.number).getVisibility());

        main.getSupportActionBar().getCustomView().findViewById(R.id.selectorSlider).performClick();
        assertTrue(settle(main).isOpen());

        // Row 7 both switches the page to messages and collapses the open pane.
        shadowOf(drawer).performItemClick(7);
        assertTrue(page(main) instanceof MessagesFragment);
        assertFalse(settle(main).isOpen());
        Class<?>[] pages = {ProfileFragment.class, WhoAmILookingFragment.class, WhatAmILookingFragment.class,
                WhereAmILookingFragment.class, SelectRoommatesFragment.class, CompatibilitiesFragment.class};
        // Position p expects pages[p - 1]. For example, position 4 reads pages[3] and expects
        // WhereAmILookingFragment.
        for (int position = 1; position <= pages.length; position++) {
            shadowOf(drawer).performItemClick(position);
            assertTrue(pages[position - 1].isInstance(page(main)));
        }

        // The share row is clicked on its built view, not through performItemClick. The started
        // intent must be a chooser whose wrapped intent carries the share text.
        row(drawer, 8).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(main.getString(R.string.share_string),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationPositionOpensItsPage() {
        host.startSignedIn("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("fromNotification", true);
        // A newPos of 6 must land on the same page that drawer row 7 opens.
        intent.putExtra("newPos", 6);
        MainActivity main = Host.launch(MainActivity.class, intent);
        shadowOf(getMainLooper()).idle();
        assertTrue(page(main) instanceof MessagesFragment);
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        MainActivity main = host.startSignedIn("10001");
        main.getSupportActionBar().getCustomView().findViewById(R.id.selectorSlider).performClick();
        assertTrue(settle(main).isOpen());
        // The first back press only closes the open pane and keeps the activity alive. Only the
        // second press finishes it.
        main.onBackPressed();
        assertFalse(settle(main).isOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Fragment page(MainActivity main) {
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RangeSlidingPaneLayout settle(MainActivity main) {
        RangeSlidingPaneLayout pane = (RangeSlidingPaneLayout) main.findViewById(R.id.sliding_pane);
        // One second of looper time lets the slide's delayed steps run. computeScroll then applies
        // the last scroll step, so isOpen reflects the settled state.
        Host.advance(Duration.ofSeconds(1));
        pane.computeScroll();
        return pane;
    }

    /** The drawer row at a ListView position, header and footer counted, as the list shows it. */
    private static View row(ListView drawer, int position) {
        // Passing a null convertView makes the adapter build a new row. Its text therefore shows
        // the adapter's current data even if the list was never laid out.
        return drawer.getAdapter().getView(position, null, drawer);
    }

    private static String text(ListView drawer, int position, int id) {
        return ((TextView) row(drawer, position).findViewById(id)).getText().toString();
    }
}
