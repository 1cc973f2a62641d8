/*
 * Lets the user pick a municipality by typed search and, optionally, a set of its districts by
 * tapping them on a map, keeping the choice in the profile held by DbManager. Typing in autoWhere
 * schedules a search 100 ms later on a one-thread executor; the search runs on the UI thread and
 * fills the suggestion list. Picking a suggestion stores the municipality, moves the camera to its
 * outline and redraws. A button toggles between whole-city mode, which draws the municipality
 * outline, and district mode, which fetches district polygons when the area has changed and lets
 * map taps add or remove entries in selectedDistricts. saveState writes the choice into the
 * profile, while loadState and onMapReady restore it; drawing needs googleMap, which arrives
 * asynchronously.
 */
package com.sytanex.roommates.ui.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import com.transitionseverywhere.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.recyclerview.LocationAdapter;
import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.HideMunicipalityEvent;
import com.sytanex.roommates.bus.events.ProfileSavedEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.District;
import com.sytanex.roommates.model.DistrictsData;
import com.sytanex.roommates.model.Municipality;
import com.sytanex.roommates.model.PolygonModel;
import com.sytanex.roommates.model.responses.DistrictDataResponse;
import com.sytanex.roommates.model.responses.GetLocationsResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetAllLocationsRequest;
import com.sytanex.roommates.network.GetDistrictsRequest;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.util.LoginUtil;
import com.sytanex.roommates.util.PathOperationUtils;
import com.sytanex.roommates.util.PixelUtil;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides SaveProfileFragment's saveState and loadState hooks. It receives map readiness through
 * buildMapFragment and Play services connection callbacks through buildGoogleApiClient.
 */
public class WhereAmILookingFragment extends SaveProfileFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = WhereAmILookingFragment.class.getSimpleName();
    /**
     * Volley tag put on every location search, so that a new search can cancel any search that is
     * still pending.
     */
    private static final String MUNICIPALITY = "MUNICIPALITY";

    /**
     * Polygons currently on the map, each with its id and name. drawElements removes them all from
     * the map before drawing again, and map taps search this list.
     */
    private ArrayList<PolygonModel> polygonModels = new ArrayList<>();
    /**
     * Districts chosen in district mode. Lookup and removal compare ids in a linear scan.
     */
    private Set<District> selectedDistricts = new HashSet<>();

    @Inject LoginUtil loginUtil;
    @Inject DbManager dbManager;
    @Inject PixelUtil pixelUtil;
    @Inject PathOperationUtils pathOperationUtils;
    private GoogleApiClient mGoogleApiClient;
    private SupportMapFragment mMapFragment;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    @InjectView(R.id.suggestion_list) RecyclerView suggestionList;
    @InjectView(R.id.suggestions) FrameLayout suggestions;
    @InjectView(R.id.tip_area) TextView tipArea;
    @InjectView(R.id.whole_city) Button wholeCity;
    @InjectView(R.id.mapView) FrameLayout mapView;
    @InjectView(R.id.auto_where) AppCompatEditText autoWhere;
    @InjectView(R.id.rootContainer) RelativeLayout rootContainer;
    private LocationAdapter adapter;
    private GoogleMap googleMap;
    private AnimatorSet animatorSet;
    /**
     * The last district list fetched for the current municipality. drawElements reuses it while
     * changedArea is false.
     */
    private DistrictsData[] dataParsed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options menu, with its explore item, is offered only outside the first-run wizard.
        if (!isWizard()) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client exists only when Play services passed the check in onActivityCreated, so
        // without it no connection is attempted.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        int icon = R.drawable.ic_menu;
        ToggleSlideEvent event = null;
        // When the fragment has arguments, the menu icon is transparent and carries no event.
        // Otherwise it shows the menu icon and posts a ToggleSlideEvent.
        if (getArguments() != null) {
            icon = R.color.transparent;
        } else {
            event = new ToggleSlideEvent();
        }

        setActionBarTitleWithValue(TAG, getString(R.string.where_search), null, icon, event);
    }

    private boolean isWizard() {
        return (getActivity() instanceof FirstWizardActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_where_am_i_looking, container, false);
        ButterKnife.inject(this, root);

        // Created for each new view so that its weak reference points at this instance.
        // textChanger schedules it on every edit.
        runSearch = new RunSearchRunnable(this);

        // Tapping the field empties it. If the watcher is attached at that moment, the change
        // schedules a search for the empty string.
        autoWhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoWhere.setText("");
            }
        });

        return root;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = false;

        // Only the explore item is handled here. Any other id returns false and is left to other
        // handlers.
        switch (id) {
        case R.id.go_to_explore:
            getBus().post(new ChangePageEvent(SlidingMenuFragment.MENU_SELECT_ROOMMATES));
            result = true;
            break;
        }

        return result;
    }

    /**
     * False means whole-city mode and true means district mode. drawElements, saveState and
     * loadDetailWithDistricts all branch on it.
     */
    boolean districtMode = false;

    /**
     * The button label names the mode that the next tap switches to: entering district mode shows
     * whole_city, and leaving it hides the tip and shows select_districts. The flag flips before
     * drawElements, so the redraw uses the new mode.
     */
    @OnClick(R.id.whole_city) public void wholeCityClicked(View view) {

        if (!districtMode) {
            wholeCity.setText(R.string.whole_city);
        } else {
            tipArea.setVisibility(View.GONE);
            wholeCity.setText(R.string.select_districts);
        }

        districtMode = !districtMode;

        drawElements();
    }

    /**
     * Holds the debounced search task. It is nulled in onDestroy.
     */
    private RunSearchRunnable runSearch;
    /* Useful for canceling future scheduled searches */
    ScheduledFuture<?> delayFuture;
    /* When submitting tasks to the executor, you can specify a delay and get the result via ScheduledFuture */
    ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);

    /**
     * Static, and holding only a weak reference, so a scheduled task does not keep a destroyed
     * fragment alive. If the fragment has already been collected, the run does nothing.
     */
    private static class RunSearchRunnable implements Runnable {

        private WeakReference<WhereAmILookingFragment> fragmentReference;

        public RunSearchRunnable(WhereAmILookingFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override public void run() {
            final WhereAmILookingFragment fragment = fragmentReference.get();
            if (fragment != null) {
                // The search touches views, so it runs on the UI thread, not on the executor's.
                fragment.autoWhere.post(new Runnable() {
                    @Override public void run() {
                        // The text is read when the task runs, not when it was scheduled, so the
                        // search uses the latest input.
                        fragment.searchLocation(fragment.autoWhere.getText().toString());
                    }
                });
            }
        }
    }

    /**
     * True when the area may have changed since districts were last fetched. Every edit of
     * autoWhere sets it, and only a drawn district response clears it. While it is true, district
     * mode fetches districts again instead of reusing dataParsed.
     */
    private boolean changedArea = true;

    TextWatcher textChanger = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit marks the stored district data as stale.
            changedArea = true;
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels the previous pending search, so only the last edit in a 100 ms window sends
            // a request. For example, typing three letters 50 ms apart cancels the first two runs
            // before they start.
            if (delayFuture != null) {
                delayFuture.cancel(true);
            }

            delayFuture = scheduler.schedule(runSearch, 100l, TimeUnit.MILLISECONDS);

        }

        @Override public void afterTextChanged(Editable s) {
        }
    };

    private void searchLocation(String query) {

        activity.supportInvalidateOptionsMenu();

        JSONObject params = new JSONObject();
        try {
            // The query goes into the JSON body under the key q. An empty string is sent
            // unchanged.
            params.put("q", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Drops any queued search with this tag so that an older, slower response cannot overwrite
        // newer suggestions.
        getRequestQueue().cancelAll(MUNICIPALITY);

        GetAllLocationsRequest getAllLocationsRequest =
                new GetAllLocationsRequest(loginUtil.getToken(), params,
                        new Response.Listener<GetLocationsResponse>() {
                            @Override public void onResponse(GetLocationsResponse response) {
                                // Arrays.asList wraps the response array as a fixed-size list. The
                                // adapter is set on the list again below, which makes the list
                                // rebind from scratch.
                                adapter.setItems(Arrays.asList(response.result));

                                // Animates the panel's visibility change across the whole root
                                // layout.
                                TransitionManager.beginDelayedTransition(rootContainer);

                                // An empty result hides the panel with INVISIBLE, which keeps its
                                // space, while hideMunicipality uses GONE.
                                if (response.result.length > 0) {
                                    suggestions.setVisibility(View.VISIBLE);
                                } else {
                                    suggestions.setVisibility(View.INVISIBLE);
                                }

                                suggestionList.setAdapter(adapter);
                            }
                        }, new DefaultErrorListener(activity));

        // The tag lets the cancelAll call in the next search match this request.
        getAllLocationsRequest.setTag(MUNICIPALITY);
        getRequestQueue().add(getAllLocationsRequest);
    }


    /**
     * Each row carries its Municipality as the view's tag. Tapping a row stores that municipality,
     * shows its name, hides the suggestions and the keyboard, moves the camera and resets the
     * district selection.
     */
    private LocationAdapter buildAdapter(List<Municipality> municipalities) {
        return new LocationAdapter(LayoutInflater.from(activity), municipalities, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Municipality selectedMunicipality = (Municipality) v.getTag();
                        dbManager.setMunicipality(selectedMunicipality);
                        // The watcher is detached while the chosen name is written, so setting the
                        // text does not schedule another search.
                        autoWhere.removeTextChangedListener(textChanger);
                        autoWhere.setText(selectedMunicipality.getName());
                        autoWhere.addTextChangedListener(textChanger);

                        InputMethodManager imm =
                                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        // Called directly rather than through the bus. It clears the adapter and
                        // hides the panel.
                        hideMunicipality(new HideMunicipalityEvent());

                        imm.hideSoftInputFromWindow(autoWhere.getWindowToken(), 0);
                        getDetailAndMoveToMunicipality();
                        // Picking a municipality discards the districts chosen before, both in
                        // memory and in the profile.
                        selectedDistricts.clear();
                        clearDistricts();

                        activity.invalidateOptionsMenu();
                    }
                });
    }


    /**
     * Reads the municipality from DbManager, so it serves both a fresh pick and
     * loadDetailWithDistricts when state is restored. The polygon is redrawn whether or not the
     * camera moves.
     */
    public void getDetailAndMoveToMunicipality() {
        Municipality selectedMunicipality = dbManager.getMunicipality();
        selectedMunicipality.getPolygon();

        int width = mapView.getWidth();
        int height = mapView.getHeight();

        int limit = pixelUtil.dpToPx(200, activity);

        LatLngBounds foundBounds = findBounds(selectedMunicipality.getPolygon());

        // The camera is fitted to the polygon's bounding box, with 15 dp padding, only when the
        // map view is wider and taller than 200 dp. A view 150 dp tall, or one not yet laid out
        // with size 0, keeps its current camera.
        if (width > limit && height > limit) {
            CameraUpdate position =
                    CameraUpdateFactory.newLatLngBounds(foundBounds, width, height, pixelUtil.dpToPx(15, activity));
            googleMap.moveCamera(position);
        }

        drawElements();
    }

    /**
     * Scans every point, with index 0 as latitude and index 1 as longitude, for the smallest and
     * largest of each. Points (10, 20) and (12, 18) give south-west (10, 18) and north-east (12,
     * 20). An empty polygon leaves the minimum above the maximum, which LatLngBounds rejects.
     */
    private LatLngBounds findBounds(Double[][] polygon) {
        Double minLat = Double.MAX_VALUE;
        // Uses -MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the most
        // negative one.
        Double maxLat = -Double.MAX_VALUE;
        Double minLng = Double.MAX_VALUE;
        Double maxLng = -Double.MAX_VALUE;

        for (Double[] coords : polygon) {
            Double lat = coords[0];
            Double lng = coords[1];
            if (lat < minLat) {
                minLat = lat;
            }
            if (lat > maxLat) {
                maxLat = lat;
            }
            if (lng < minLng) {
                minLng = lng;
            }
            if (lng > maxLng) {
                maxLng = lng;
            }
        }

        return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
    }


    /**
     * Only VISIBLE counts as open; both INVISIBLE and GONE count as closed.
     */
    public boolean isMunicipalityOpen() {
        return suggestions.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without Play services no client is built, so location features are skipped, but the map
        // is still added.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }

        // mMapFragment is only null on the first call, so the map fragment is added once per
        // instance.
        addMapFragment();

        MapsInitializer.initialize(activity);

        suggestionList.setHasFixedSize(true);

        // The adapter starts empty, and searchLocation fills it.
        adapter = buildAdapter(new ArrayList<>());

        suggestionList.setAdapter(adapter);

        suggestionList.setLayoutManager(new LinearLayoutManager(activity));

        suggestionList.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Also reachable through the event bus. It looks up the root layout from getView(), so the
     * view must exist when it is called.
     */
    @Subscribe public void hideMunicipality(HideMunicipalityEvent hideMunicipalityEvent) {
        RelativeLayout rootContainer = (RelativeLayout) getView().findViewById(R.id.rootContainer);
        TransitionManager.beginDelayedTransition(rootContainer);
        adapter.clear();
        autoWhere.clearFocus();
        // GONE, unlike the INVISIBLE used for empty results, frees the panel's space.
        suggestions.setVisibility(View.GONE);
    }

    private SupportMapFragment buildMapFragment() {

        SupportMapFragment supportMapFragment = new SupportMapFragment();
        // The map is delivered asynchronously to onMapReady, and googleMap stays null until then.
        supportMapFragment.getMapAsync(this);

        return supportMapFragment;
    }

    private void addMapFragment() {

        if (mMapFragment == null) {
            mMapFragment = buildMapFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                    android.R.anim.fade_out);
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of losing the change if that state is restored.
            transaction.replace(R.id.mapView, mMapFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns true only when Play services is available. A user-recoverable error shows the
     * platform dialog with request code 1000, and any other error shows a toast and finishes the
     * activity; both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Toast.makeText(activity, "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                activity.finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.who_am_i_looking, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public static WhereAmILookingFragment newInstance() {
        return new WhereAmILookingFragment();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings()
                .setMyLocationButtonEnabled(false);

        googleMap.getUiSettings()
                .setZoomControlsEnabled(false);


        // All gestures are turned off first and then zoom and scroll are turned back on, which
        // leaves rotate and tilt off.
        googleMap.getUiSettings()
                .setAllGesturesEnabled(false);

        googleMap.getUiSettings()
                .setZoomGesturesEnabled(true);

        googleMap.getUiSettings()
                .setScrollGesturesEnabled(true);

        // Draws a municipality that was restored before the map existed, because loadState skips
        // drawing while googleMap is null.
        if (dbManager.getMunicipality() != null) {
            loadDetailWithDistricts();
        }

        googleMap.setMyLocationEnabled(true);
    }

    /**
     * Acts only when a municipality is stored. It copies the profile's municipality id and empties
     * any existing district id list. In district mode it then rebuilds both the district list and
     * the id list from selectedDistricts; in whole-city mode it leaves an empty id list and null
     * districts.
     */
    @Override public void saveState() {
        if (dbManager.getMunicipality() != null) {
            dbManager.getMyProfile()
                    .setMunicipalityId(dbManager.getMyProfile()
                                               .getMunicipality()
                                               .getId());
            if (dbManager.getMyProfile()
                    .getDistrictIds() != null) {
                dbManager.getMyProfile()
                        .getDistrictIds()
                        .clear();
            }

            if (districtMode) {

                // A null id list is replaced with an empty one through clearDistricts, so the adds
                // below have a list to write into.
                if (dbManager.getMyProfile()
                        .getDistrictIds() == null) {
                    clearDistricts();
                }

                // Copies the set into a new list, so later changes to selectedDistricts do not
                // change the profile's list.
                dbManager.getMyProfile()
                        .setDistricts(new ArrayList<>(selectedDistricts));

                for (District district : selectedDistricts) {
                    dbManager.getMyProfile()
                            .getDistrictIds()
                            .add(district.getId());
                }
            } else {
                clearDistricts();
            }
        }
    }

    /**
     * Leaves an empty id list rather than null, but sets districts to null.
     * loadDetailWithDistricts treats null and empty districts alike as whole-city mode.
     */
    private void clearDistricts() {
        dbManager.getMyProfile()
                .setDistrictIds(new ArrayList<>());
        dbManager.getMyProfile()
                .setDistricts(null);
    }

    /**
     * The watcher is detached while the stored name is written, so restoring does not trigger a
     * search, and it is reattached at the end in both branches. With no stored municipality, the
     * camera moves to the last known location.
     */
    @Override protected void loadState() {
        Municipality selectedMunicipality = dbManager.getMunicipality();

        autoWhere.removeTextChangedListener(textChanger);

        if (selectedMunicipality != null) {
            autoWhere.setText(selectedMunicipality.getName());
            if (googleMap != null) {
                loadDetailWithDistricts();
            }
        } else {
            moveToMyLocation();
        }

        autoWhere.addTextChangedListener(textChanger);
    }

    /**
     * Does nothing unless the client is connected and a last location is known. In that case it
     * centres the map there at zoom 13.
     */
    private void moveToMyLocation() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                double latitude = mLastLocation.getLatitude();
                double longitude = mLastLocation.getLongitude();

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
            }
        }
    }

    /**
     * A non-empty stored district list restores district mode with those districts selected and
     * the button offering whole_city. Otherwise it restores whole-city mode with select_districts.
     * Either way it then moves the camera and draws.
     */
    private void loadDetailWithDistricts() {
        if (dbManager.getMyProfile()
                .getDistricts() != null && dbManager.getMyProfile()
                .getDistricts()
                .size() != 0) {
            wholeCity.setText(R.string.whole_city);

            selectedDistricts = new HashSet<>(dbManager.getMyProfile()
                                                     .getDistricts());
            districtMode = true;
        } else {
            districtMode = false;
            wholeCity.setText(R.string.select_districts);
        }

        getDetailAndMoveToMunicipality();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting the client invalidates it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // The client is disconnected only when connected, and onStart connects it again.
            mGoogleApiClient.disconnect();
        }
        clearBar(TAG);

        // Outside the wizard, stopping the fragment sends the profile to the network.
        if (!isWizard()) {
            saveToNetwork(false);
        }
    }

    /**
     * Confirms a save with a short snackbar, which needs the view to exist.
     */
    @Subscribe public void profileSaved(ProfileSavedEvent profileSavedEvent) {
        Snackbar.make(getView(), R.string.saved, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Removes every drawn polygon first, so each call starts from an empty overlay. District mode
     * reuses dataParsed when the area is unchanged, or else fetches districts for the stored
     * municipality and draws them when the response arrives. Whole-city mode draws the filled
     * municipality outline and removes the tap listener, so taps select nothing.
     */
    private void drawElements() {
        for (PolygonModel polygonModel : polygonModels) {
            polygonModel.getPolygon()
                    .remove();
        }

        polygonModels.clear();

        if (districtMode) {

            if (!changedArea) {
                // This branch is reached only after a response has set dataParsed and cleared
                // changedArea, because changedArea starts out true.
                drawFromDistrictData(dataParsed);
            } else {
                // With no stored municipality nothing is fetched and the map stays empty.
                if (dbManager.getMunicipality() != null) {
                    GetDistrictsRequest getDistrictsRequest = new GetDistrictsRequest(dbManager.getToken(),
                            dbManager.getMunicipality()
                                    .getId(), new Response.Listener<DistrictDataResponse>() {
                        @Override public void onResponse(DistrictDataResponse response) {
                            // A response arriving after the fragment has lost its activity, or
                            // after whole-city mode was chosen again, is dropped, and changedArea
                            // stays true.
                            if (activity != null && districtMode) {

                                dataParsed = response.result;

                                drawFromDistrictData(dataParsed);

                                changedArea = false;
                            }
                        }
                    }, new DefaultErrorListener(activity));

                    // This request has no tag, so cancelAll(MUNICIPALITY) does not affect it.
                    getRequestQueue().add(getDistrictsRequest);
                }
            }
        } else {

            if (dbManager.getMunicipality() != null) {
                googleMap.setOnMapClickListener(null);

                Municipality selectedMunicipality = dbManager.getMunicipality();
                ArrayList<LatLng> points = new ArrayList<>();
                for (Double[] singlePoint : selectedMunicipality.getPolygon()) {
                    points.add(new LatLng(singlePoint[0], singlePoint[1]));
                }

                PolygonModel polygonModel = pathOperationUtils.drawPolygon(googleMap, points);
                int fillColor = getResources().getColor(R.color.red_transparent_20);
                polygonModel.getPolygon()
                        .setFillColor(fillColor);

                // Stores the municipality's id and name in the same slots that district polygons
                // use.
                polygonModel.setIdentifierId(selectedMunicipality.getId());
                polygonModel.setMunicipalityName(selectedMunicipality.getName());
                polygonModels.add(polygonModel);
            }
        }
    }

    /**
     * Draws one polygon for each district; a district without polygon data is skipped and cannot
     * be tapped. It then installs a single tap listener that toggles the first polygon containing
     * the tapped point.
     */
    private void drawFromDistrictData(DistrictsData[] dataParsed) {
        for (DistrictsData data : dataParsed) {
            ArrayList<LatLng> points = new ArrayList<>();

            Double[][] polygonData = data.polygon;

            if (polygonData != null) {

                for (Double[] singlePoint : polygonData) {
                    points.add(new LatLng(singlePoint[0], singlePoint[1]));
                }


                PolygonModel polygonModel = pathOperationUtils.drawPolygon(googleMap, points);
                polygonModel.setIdentifierId(data.id);
                polygonModel.setMunicipalityName(data.name);

                int fillColor = getResources().getColor(R.color.red_transparent_20);

                // Only districts already in selectedDistricts start filled.
                if (containsInDistricts(data.id)) {
                    polygonModel.getPolygon()
                            .setFillColor(fillColor);
                }

                polygonModels.add(polygonModel);
            }
        }


        // Selection state is read from the fill color: a polygon filled with red_transparent_20
        // counts as selected, and any other fill counts as not selected.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override public void onMapClick(LatLng point) {

                Log.i("CLICK", "CLICK");

                for (PolygonModel polygonModel : polygonModels) {

                    String identifierId = polygonModel.getIdentifierId();
                    Polygon polygon = polygonModel.getPolygon();

                    if (pathOperationUtils.isPointInPolygon(point, polygon.getPoints())) {

                        int fillColor = getResources().getColor(R.color.red_transparent_20);
                        // Not selected yet: the polygon is redrawn and filled, and a new District
                        // with this id and name is added to the selection.
                        if (polygon.getFillColor() != fillColor) {

                            // The old polygon is removed and redrawn from the same points, and the
                            // model is pointed at the new one, so later taps and drawElements act
                            // on the polygon that is actually on the map.
                            polygon.remove();
                            polygon = pathOperationUtils.drawOnlyPolygon(googleMap, polygon.getPoints());
                            polygonModel.setPolygon(polygon);

                            polygon.setFillColor(fillColor);
                            District district = new District();
                            district.setName(polygonModel.getMunicipalityName());
                            district.setId(identifierId);
                            selectedDistricts.add(district);
                        } else {

                            // Already selected: the polygon is redrawn transparent, and the
                            // district is dropped from the selection by id.
                            polygon.remove();
                            polygon = pathOperationUtils.drawOnlyPolygon(googleMap, polygon.getPoints());
                            polygonModel.setPolygon(polygon);

                            polygon.setFillColor(getResources().getColor(R.color.transparent));
                            removeSelectedDistrict(identifierId);
                        }

                        // Shows the tapped area's name, fading it in over 500 ms, holding it for 1
                        // s, then fading it out over 500 ms.
                        tipArea.setText(polygonModel.getMunicipalityName());

                        // The first tap starts the tip at alpha 0 so the fade-in is visible. Later
                        // taps fade in from whatever alpha the cancelled animation left.
                        if (firstAnimation) {
                            tipArea.setAlpha(0f);
                            firstAnimation = false;
                        }

                        tipArea.setVisibility(View.VISIBLE);

                        // Cancels the previous set so that two animations do not change the tip's
                        // alpha at the same time.
                        if (animatorSet != null) {
                            animatorSet.cancel();
                        }
                        animatorSet = new AnimatorSet();

                        ObjectAnimator fade = ObjectAnimator.ofFloat(tipArea, "alpha", 1f);
                        fade.setDuration(500);

                        ObjectAnimator fadeout = ObjectAnimator.ofFloat(tipArea, "alpha", 0f);
                        fadeout.setStartDelay(1000);
                        fadeout.setDuration(500);

                        animatorSet.play(fade)
                                .before(fadeout);

                        animatorSet.setInterpolator(new FastOutSlowInInterpolator());

                        animatorSet.start();

                        // Stops at the first containing polygon, so a tap on overlapping districts
                        // toggles only one of them.
                        break;
                    }
                }
            }
        });
    }

    /**
     * True until the first tap shows the tip.
     */
    private boolean firstAnimation = true;

    /**
     * Compares by id because Districts made on tap and those restored from the profile are
     * separate objects.
     */
    private boolean containsInDistricts(String id) {
        for (District element : selectedDistricts) {
            if (element.getId()
                    .equals(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps scanning after a match, so with duplicate ids the last one iterated is removed. With
     * no match, remove(null) leaves the set unchanged.
     */
    private void removeSelectedDistrict(String id) {
        District elementToRemove = null;
        for (District element : selectedDistricts) {
            if (element.getId()
                    .equals(id)) {
                elementToRemove = element;
            }
        }

        selectedDistricts.remove(elementToRemove);
    }


    /**
     * Clears the map and its tap listener, cancels any pending search and shuts the executor down,
     * so no search is scheduled after destruction. shutdownNow also interrupts a task that is
     * already running.
     */
    @Override public void onDestroy() {

        if (googleMap != null) {
            googleMap.clear();
            googleMap.setOnMapClickListener(null);
            googleMap = null;
        }

        if (delayFuture != null) {
            delayFuture.cancel(true);
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
        }

        runSearch = null;

        super.onDestroy();
    }
}
