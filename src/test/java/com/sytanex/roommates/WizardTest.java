/*
 * Walks the first-run wizard and the who-I-look-for page under Robolectric, clicking buttons and
 * setting seek bars. It then checks the profile the backend received or the one kept in the local
 * database. The helpers share one rhythm: before reading a page or menu, and after each click, the
 * clock moves 100 ms so queued UI work runs. Wizard tests reach the wizard by a fresh sign-in
 * through the splash screen. Main-screen tests start signed in through the Host rule and open rows
 * of the sliding menu.
 */
package com.sytanex.roommates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.SplashScreenActivity;
import com.sytanex.roommates.ui.fragments.WhatAmILookingFragment;
import com.sytanex.roommates.ui.fragments.WhoAmILookingFragment;
import com.sytanex.roommates.ui.widget.RangeSeekBar;
import com.sytanex.roommates.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** First-run wizard, who I look for, what I look for. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    /**
     * The same text is typed into the about-me field and later compared with the backend's about
     * value.
     */
    private static final String ABOUT = "Nursing student, early riser, I love cooking for my flatmates.";
    @Rule
    public final Host host = new Host();

    @Test
    public void firstRunWizardSendsProfileAndOpensMain() throws Exception {
        SplashScreenActivity splash = launchAs("10005");
        FirstWizardActivity wizard = (FirstWizardActivity) Host.follow(splash);
        // Next starts disabled and is enabled only once the profile step is filled.
        assertFalse(menu(wizard).findItem(R.id.next).isEnabled());
        fillProfileStep(wizard);
        assertTrue(next(wizard));
        // The second tap passes a step the test leaves as it is.
        assertTrue(next(wizard));
        // These inputs choose looking for a room with a 300 to 650 budget. They come back below as
        // profile_type looking with budget_min 300 and budget_max 650.
        click(page(wizard), R.id.looking);
        click(page(wizard), R.id.check_room);
        bar(page(wizard)).setSelectedMinValue(300);
        bar(page(wizard)).setSelectedMaxValue(650);
        assertTrue(next(wizard));

        // Finish stays disabled until a place is picked from the suggestions.
        assertFalse(menu(wizard).findItem(R.id.finish).isEnabled());
        View where = page(wizard).getView();
        ((EditText) where.findViewById(R.id.auto_where)).setText("Mil");
        RecyclerView suggestions = (RecyclerView) where.findViewById(R.id.suggestion_list);
        // Typing Mil is expected to give exactly one suggestion. The idle waits for the adapter to
        // fill.
        Host.idleUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 1080 by 1920, so that position 0 has a view
        // holder whose row can be clicked.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        suggestions.layout(0, 0, 1080, 1920);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(menu(wizard).performIdentifierAction(R.id.finish, 0));
        Host.idleUntil(wizard::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        JsonObject anna = profile("10005");
        assertEquals(ABOUT, anna.get("about").getAsString());
        assertEquals("1996-05-09", anna.get("birthday").getAsString());
        // The job_button click in fillProfileStep is expected to arrive as job working.
        assertEquals("working", anna.get("job").getAsString());
        assertEquals("looking", anna.get("profile_type").getAsString());
        assertEquals(300, anna.get("budget_min").getAsInt());
        assertEquals(650, anna.get("budget_max").getAsInt());
        // The single suggestion picked above is expected to carry municipality id 1.
        assertEquals("1", anna.get("municipality_id").getAsString());
        // Delivering the wizard's result sets the wizard-open flag. After that the splash screen
        // leads to MainActivity.
        Host.deliverResult(splash, wizard);
        assertTrue(PreferenceUtil.hasWizardOpen(splash));
        assertTrue(Host.follow(splash) instanceof MainActivity);
    }

    @Test
    public void whoPageSavesGenderAndAgesWhenLeft() {
        MainActivity main = host.startSignedIn("10001");
        // Row 2 of the sliding menu opens the who-I-look-for page.
        openRow(main, 2);
        Fragment who = page(main);
        assertTrue(who instanceof WhoAmILookingFragment);
        // Giulia's saved "no smoking" shows, and leaving keeps it.
        assertTrue(((Checkable) who.getView().findViewById(R.id.no_smoke_button)).isChecked());
        click(who, R.id.only_male);
        bar(who).setSelectedMinValue(25);
        bar(who).setSelectedMaxValue(35);
        // Leaving through go_to_explore saves the page. The test waits until the backend profile
        // gains updated_at before reading it.
        assertTrue(menu(main).performIdentifierAction(R.id.go_to_explore, 0));
        Host.idleUntil(() -> profile("10001").has("updated_at"));
        JsonObject giulia = profile("10001");
        assertEquals("male", giulia.get("ideal_mate_gender").getAsString());
        assertEquals(25, giulia.get("ideal_mate_age_min").getAsInt());
        assertEquals(35, giulia.get("ideal_mate_age_max").getAsInt());
        // False here is the saved no-smoking choice, which the edits above left as it was.
        assertFalse(giulia.get("ideal_mate_smoking").getAsBoolean());
    }

    @Test
    public void whoPageShowsAndKeepsTheSavedChoice() {
        MainActivity main = host.startSignedIn("10003");
        openRow(main, 2);
        Fragment who = page(main);
        assertTrue(((Checkable) who.getView().findViewById(R.id.only_female)).isChecked());
        assertEquals(19, (int) bar(who).getSelectedMinValue());
        assertEquals(32, (int) bar(who).getSelectedMaxValue());
        // Moving to row 5 also leaves the page and so saves it. The saved choice, never touched,
        // must come back unchanged.
        openRow(main, 5);
        Host.idleUntil(() -> profile("10003").has("updated_at"));
        JsonObject sara = profile("10003");
        assertEquals("female", sara.get("ideal_mate_gender").getAsString());
        assertEquals(19, sara.get("ideal_mate_age_min").getAsInt());
        assertEquals(32, sara.get("ideal_mate_age_max").getAsInt());
    }

    @Test
    public void whatStepNeedsARentPriceBeforeNext() throws Exception {
        FirstWizardActivity wizard = (FirstWizardActivity) Host.follow(launchAs("10005"));
        fillProfileStep(wizard);
        next(wizard);
        next(wizard);
        WhatAmILookingFragment what = (WhatAmILookingFragment) page(wizard);
        click(what, R.id.rent);
        click(what, R.id.check_room);
        EditText price = (EditText) what.getView().findViewById(R.id.rent_price);
        // A price of 0 keeps Next disabled. The price of 450 below enables it.
        price.setText("0");
        assertFalse(menu(wizard).findItem(R.id.next).isEnabled());
        price.setText("450");
        assertTrue(next(wizard));
        // The step is read from the local database only after the clock moves, giving the save
        // time to land.
        Host.advance(Duration.ofMillis(100));
        CompleteProfile saved = wizard.getDbManager().getMyProfile();
        assertEquals("renting", saved.getProfileType());
        assertEquals(450, saved.getRentPrice());
    }

    // ---- helpers ----

    private SplashScreenActivity launchAs(String facebookUid) {
        // Signs in as the given account and hands the sign-in result back. For a new account, the
        // returned splash screen then leads to the wizard.
        host.signInAs(facebookUid);
        SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);
        Activity login = Host.follow(splash);
        Host.idleUntil(login::isFinishing);
        Host.deliverResult(splash, login);
        return splash;
    }

    /**
     * Fills what the profile step needs for Next to become enabled.
     */
    private static void fillProfileStep(FirstWizardActivity wizard) {
        Fragment profile = page(wizard);
        click(profile, R.id.job_button);
        click(profile, R.id.no_animal_button);
        click(profile, R.id.no_smoke_button);
        ((EditText) profile.getView().findViewById(R.id.about_me)).setText(ABOUT);
    }

    private static void openRow(MainActivity main, int position) {
        // The <fragment> tag gives the menu's ListView its own id.
        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(position);
        // One second lets the page switch settle before page() looks up the fragment.
        Host.advance(Duration.ofSeconds(1));
    }

    private static Fragment page(FragmentActivity activity) {
        Host.advance(Duration.ofMillis(100));
        // The wizard hosts its steps in R.id.content and the main screen its pages in
        // R.id.container.
        int container = activity instanceof FirstWizardActivity ? R.id.content : R.id.container;
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** ButterKnife takes one click a frame: the looper runs between clicks. */
    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        Host.advance(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private static RangeSeekBar<Integer> bar(Fragment fragment) {
        // The seek bar is taken as the first child of range_container, not looked up by id.
        return (RangeSeekBar<Integer>) ((ViewGroup) fragment.getView().findViewById(R.id.range_container)).getChildAt(0);
    }

    private static Menu menu(Activity activity) {
        Host.advance(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Taps Next as a person would: nothing happens while it is disabled. */
    private static boolean next(FirstWizardActivity wizard) {
        // The result tells whether the tap was handled. So assertTrue(next(...)) also checks that
        // Next was enabled.
        return menu(wizard).performIdentifierAction(R.id.next, 0);
    }

    private JsonObject profile(String facebookUid) {
        // Reads under the state's lock and returns a deep copy, so assertions work on a snapshot
        // while the backend may still write.
        synchronized (host.backend.state()) {
            return host.backend.state().personByFacebookUid(facebookUid).profile.deepCopy();
        }
    }
}
