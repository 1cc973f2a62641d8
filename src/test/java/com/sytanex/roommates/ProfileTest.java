/*
 * Tests the own-profile and where-I-look pages end to end against the stub backend on a 360x640dp
 * screen. open clicks a drawer row and advances the looper by a second, so the page switch and any
 * save triggered by leaving the old page go through. Edits are checked by reading stub person
 * "1"'s stored profile under the state's lock, after leaving through the explore menu item. Photo
 * picks run through the Facebook album and photo activities via Host.follow, and their results are
 * delivered back down the chain. The map tests read the fragment's polygon list by reflection and
 * judge selection by fill color.
 */
package com.sytanex.roommates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytanex.roommates.adapters.recyclerview.PhotosAdapter;
import com.sytanex.roommates.model.PolygonModel;
import com.sytanex.roommates.ui.FacebookAlbumActivity;
import com.sytanex.roommates.ui.FacebookPhotoActivity;
import com.sytanex.roommates.ui.fragments.ProfileFragment;
import com.sytanex.roommates.ui.fragments.WhereAmILookingFragment;
import com.sytanex.roommates.ui.widget.Cards;
import com.sytanex.roommates.util.PathOperationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubbackend.State;

/** Own profile; where I look. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void profileEditsAndFacebookPhotoAreSavedOnLeaving() {
        MainActivity main = host.startSignedIn("10001");
        View page = open(main, 1, ProfileFragment.class).getView();
        EditText about = page.findViewById(R.id.about_me);
        // A text this short must put an error on the field, and a longer one must clear it.
        about.setText("Too short to tell who I am.");
        assertNotNull(about.getError());
        String text = "Architecture student who cooks on Sundays and keeps the kitchen tidy.";
        about.setText(text);
        assertNull(about.getError());
        // This turns smoking on. The click on slot 0's profile view then starts the album picker
        // that pickFacebookPhoto follows.
        page.findViewById(R.id.smoke_button).performClick();
        slot(page, 0).findViewById(R.id.profile).performClick();
        String source = pickFacebookPhoto(main, 0);

        // Leaving for explore sends the save. The wait ends once the stored picture list holds the
        // picked source, and by then the other fields must have been saved too.
        shadowOf(main).clickMenuItem(R.id.go_to_explore);
        Host.idleUntil(() -> stub("picture_urls").toString().contains(source));
        assertEquals(text, stub("about").getAsString());
        assertTrue(stub("smoking").getAsBoolean());
        // Reopening the page shows the picked photo, because the slot's tag holds its URL.
        assertEquals(source, slot(open(main, 1, ProfileFragment.class).getView(), 0).getTag());
    }

    @Test
    public void failedSaveDoesNotHoldBackExplore() {
        MainActivity main = host.startSignedIn("10001");
        open(main, 1, ProfileFragment.class);
        // The original value is kept so it can be restored after a second of idling. The later
        // explore request then goes to the real base URL, and explore must still fill its cards
        // after the failed save.
        String backend = System.getProperty("roommates.backend");
        // The server is out of reach while Giulia leaves her profile for her messages.
        System.setProperty("roommates.backend", backend + "down/");
        // Row 7 leaves the profile page, which sends the save that fails.
        open(main, 7, Fragment.class);
        Host.idleFor(1000);
        System.setProperty("roommates.backend", backend);
        open(main, 5, Fragment.class);
        // Explore has loaded once the card stack has a top card.
        Host.idleUntil(() -> ((Cards) main.findViewById(R.id.cards)).getTopCard() != null);
    }

    @Test
    public void photoSlotsDeleteAppendAndReplace() {
        String first = host.backend.baseUrl() + "graph/photo/4003.png";
        String second = host.backend.baseUrl() + "graph/photo/4005.png";
        // The stub's state is shared with its server thread, so it is changed under its lock. The
        // change gives person "1" two photos before sign-in loads the profile.
        synchronized (host.backend.state()) {
            host.backend.state().person("1").profile.add("picture_urls",
                    JsonParser.parseString("[\"" + first + "\",\"" + second + "\"]"));
        }
        MainActivity main = host.startSignedIn("10001");
        View page = open(main, 1, ProfileFragment.class).getView();
        // Deleting slot 0 moves the second photo forward into slot 0.
        slot(page, 0).findViewById(R.id.delete_photo).performClick();
        assertEquals(second, slot(page, 0).getTag());
        // The slot left free by the deletion adds a photo, a filled slot replaces its own.
        slot(page, 1).findViewById(R.id.profile).performClick();
        String added = pickFacebookPhoto(main, 0);
        slot(page, 0).findViewById(R.id.profile).performClick();
        String replaced = pickFacebookPhoto(main, 1);
        // user_image sets the main picture, which is saved under picture_url, apart from the
        // picture_urls list.
        page.findViewById(R.id.user_image).performClick();
        String picture = pickFacebookPhoto(main, 0);

        shadowOf(main).clickMenuItem(R.id.go_to_explore);
        Host.idleUntil(() -> stub("picture_url").getAsString().equals(picture));
        // In the final list, slot 0 holds the replacement and slot 1 holds the appended photo.
        assertEquals("[\"" + replaced + "\",\"" + added + "\"]", stub("picture_urls").toString());
    }

    @Test
    public void municipalityFoundAndDistrictTappedAreSaved() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        WhereAmILookingFragment where = open(main, 4, WhereAmILookingFragment.class);
        // This waits for the three district polygons of the profile's saved city.
        Host.idleUntil(() -> polygons(where).size() == 3);
        ((EditText) where.getView().findViewById(R.id.auto_where)).setText("Tor");
        // Typing "Tor" yields a single suggestion. Clicking it loads that city's districts 21 and
        // 22, with none of them selected.
        RecyclerView suggestions = where.getView().findViewById(R.id.suggestion_list);
        Host.idleUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        clickItem(suggestions, 0);
        Host.idleUntil(() -> ids(where, false).equals(new TreeSet<>(Arrays.asList("21", "22"))));
        assertTrue(selected(where).isEmpty());

        // Torino lies in 45.00..45.14 N, 7.58..7.77 E: Centro (21) is tapped once, San Salvario (22) twice.
        tapMap(where, 45.069, 7.685);
        // This tap adds 22 to the selection. Tapping the same point again below removes it, so a
        // tap toggles a district.
        tapMap(where, 45.049, 7.683);
        assertEquals(new TreeSet<>(Arrays.asList("21", "22")), selected(where));
        tapMap(where, 45.049, 7.683);
        assertEquals(new TreeSet<>(Arrays.asList("21")), selected(where));

        // The save must store district_ids ["21"], municipality_id "2" and the municipality object
        // with its name.
        shadowOf(main).clickMenuItem(R.id.go_to_explore);
        Host.idleUntil(() -> stub("district_ids").toString().equals("[\"21\"]"));
        assertEquals("2", stub("municipality_id").getAsString());
        assertEquals("Torino", stub("municipality").getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void savedDistrictsAreShownAndWholeCityClearsThem() throws Exception {
        MainActivity main = host.startSignedIn("10001");
        WhereAmILookingFragment where = open(main, 4, WhereAmILookingFragment.class);
        Host.idleUntil(() -> polygons(where).size() == 3);
        // The stub's saved profile selects districts 11 and 13 out of the three polygons.
        assertEquals(new TreeSet<>(Arrays.asList("11", "13")), selected(where));

        where.getView().findViewById(R.id.whole_city).performClick();
        // Whole city swaps the district selection for polygon "1". The save then stores an empty
        // district list and keeps municipality "1".
        assertEquals(new TreeSet<>(Arrays.asList("1")), selected(where));
        shadowOf(main).clickMenuItem(R.id.go_to_explore);
        Host.idleUntil(() -> stub("district_ids").toString().equals("[]"));
        assertEquals("1", stub("municipality_id").getAsString());
    }

    @Test
    public void districtHitTestFollowsThePolygonOutline() {
        // Coordinates are (lat, lng). (1.5, 0.5) lies in the arm that reaches lat 2, and (1.5,
        // 1.5) lies in the cut-out quarter. A two-point outline encloses no area, so the point
        // counts as outside.
        PathOperationUtils utils = new PathOperationUtils();
        // An L: the square 0..2 without its north-east quarter.
        List<LatLng> shape = Arrays.asList(new LatLng(0, 0), new LatLng(2, 0), new LatLng(2, 1),
                new LatLng(1, 1), new LatLng(1, 2), new LatLng(0, 2));
        assertTrue(utils.isPointInPolygon(new LatLng(1.5, 0.5), shape));
        assertFalse(utils.isPointInPolygon(new LatLng(1.5, 1.5), shape));
        assertFalse(utils.isPointInPolygon(new LatLng(0.5, 0.5), shape.subList(0, 2)));
    }

    /**
     * The read is locked because the stub's server thread writes the same state.
     */
    private JsonElement stub(String key) {
        State state = host.backend.state();
        synchronized (state) {
            return state.person("1").profile.get(key);
        }
    }

    private static <F extends Fragment> F open(MainActivity main, int row, Class<F> page) {
        shadowOf((ListView) main.findViewById(R.id.slidingmenu)).performItemClick(row);
        // One second of looper time lets the transaction and the leaving page's delayed work run.
        // The cast fails at once if a different page is showing.
        Host.advance(Duration.ofSeconds(1));
        return page.cast(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static View slot(View page, int index) {
        // Slots 0 to 2 are children of first_row and slots 3 to 5 are children of second_row. For
        // example, index 4 is child 1 of second_row.
        return ((ViewGroup) page.findViewById(index < 3 ? R.id.first_row : R.id.second_row)).getChildAt(index % 3);
    }

    /** Follows the album list that caller opened, picks the index-th photo of the first album. */
    private static String pickFacebookPhoto(Activity caller, int index) {
        // The caller must have just started the album list, or this cast or the follow fails.
        FacebookAlbumActivity albums = (FacebookAlbumActivity) Host.follow(caller);
        RecyclerView albumList = albums.findViewById(R.id.album_list);
        Host.idleUntil(() -> albumList.getAdapter().getItemCount() > 0);
        clickItem(albumList, 0);
        FacebookPhotoActivity photos = (FacebookPhotoActivity) Host.follow(albums);
        RecyclerView grid = photos.findViewById(R.id.photo_grid);
        // Waiting for more than index items guarantees that getItem(index) and the view holder
        // exist.
        Host.idleUntil(() -> grid.getAdapter().getItemCount() > index);
        String source = ((PhotosAdapter) grid.getAdapter()).getItem(index).getSource();
        clickItem(grid, index);
        // Results are handed back innermost first: the photo grid to the album list, then the
        // album list to the caller.
        Host.deliverResult(albums, photos);
        Host.deliverResult(caller, albums);
        return source;
    }

    private static void clickItem(RecyclerView list, int position) {
        // RecyclerView creates view holders only after measure and layout. Without this step
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the map where (lat, lng) lies, the camera showing Torino within 15dp of padding. */
    private static void tapMap(WhereAmILookingFragment where, double lat, double lng) {
        View map = ((ViewGroup) where.getView().findViewById(R.id.mapView)).getChildAt(0);
        float pad = 15 * map.getResources().getDisplayMetrics().density;
        // Maps lng and lat linearly onto the area inside the padding, with lat flipped because y
        // grows downward. For example, lng 7.685 gives (7.685 - 7.58) / 0.19 ≈ 0.553 of the inner
        // width.
        float x = (float) (pad + (lng - 7.58) / (7.77 - 7.58) * (map.getWidth() - 2 * pad));
        float y = (float) (pad + (45.14 - lat) / (45.14 - 45.00) * (map.getHeight() - 2 * pad));
        // A down event followed 10 ms later by an up event at the same point forms a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<PolygonModel> polygons(WhereAmILookingFragment where) {
        try {
            // polygonModels is private to the fragment, so it is read by reflection.
            Field field = WhereAmILookingFragment.class.getDeclaredField("polygonModels");
            field.setAccessible(true);
            return (List<PolygonModel>) field.get(where);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Ids of the polygons on the map, all or only those filled as selected. */
    private static Set<String> ids(WhereAmILookingFragment where, boolean selectedOnly) {
        // Selected polygons are filled with red_transparent_20, so fill color alone marks the
        // selection.
        int red = where.getResources().getColor(R.color.red_transparent_20);
        // A sorted set lets equals compare ids regardless of the order on the map.
        Set<String> ids = new TreeSet<>();
        for (PolygonModel model : polygons(where)) {
            if (!selectedOnly || model.getPolygon().getFillColor() == red) {
                ids.add(model.getIdentifierId());
            }
        }
        return ids;
    }

    private static Set<String> selected(WhereAmILookingFragment where) {
        return ids(where, true);
    }
}
