package com.sytanex.roommates.ui.fragments;

import com.android.volley.Response;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.bus.events.LoadMatesEvent;
import com.sytanex.roommates.bus.events.ProfileSavedEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.responses.MyProfileResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.PutUserRequest;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Base for profile-editing screens. loadState fills the UI on every start, and saveState writes
 * edits back on every stop.
 */
public abstract class SaveProfileFragment extends BaseFragment {

    @Inject
    DbManager dbManager;

    @Override
    public void onStop() {
        super.onStop();
        saveState();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadState();
    }

    public abstract void saveState();

    protected abstract void loadState();

    /**
     * saveState runs first so the request carries the latest edits. storeToDisk runs as soon as
     * the request is queued, not after the server replies.
     */
    public void saveToNetwork(boolean showBanner) {
        saveState();
        saveProfile(showBanner);
        dbManager.storeToDisk();
    }

    protected void saveProfile(boolean showBanner) {
        // A missing birthday is sent as an empty string rather than null.
        if (dbManager.getMyProfile().getBirthday() == null) {
            dbManager.getMyProfile().setBirthday("");
        }
        // This flag is cleared only in NullListener.onResponse.
        dbManager.savingState = true;
        PutUserRequest putUserRequest = new PutUserRequest(dbManager.getMyProfile(), dbManager.getToken(), new NullListener(activity, showBanner), new DefaultErrorListener(activity.getApplicationContext()));
        getRequestQueue().add(putUserRequest);
    }

    /**
     * Holds the activity weakly. If the activity has been collected, the response is ignored and
     * savingState is left unchanged.
     */
    public static class NullListener implements Response.Listener<MyProfileResponse> {

        private final boolean interactive;
        private WeakReference<BaseFragmentActivity> weakActivity;

        public NullListener(BaseFragmentActivity activity, boolean interactive) {
            this.weakActivity = new WeakReference<BaseFragmentActivity>(activity);
            this.interactive = interactive;
        }

        @Override
        public void onResponse(MyProfileResponse response) {
            BaseFragmentActivity baseFragmentActivity = this.weakActivity.get();
            if(baseFragmentActivity != null) {
                Bus bus = baseFragmentActivity.getBus();
                // ProfileSavedEvent is posted only for interactive saves. LoadMatesEvent is posted
                // whenever a bus exists.
                if (interactive && bus != null) {
                    bus.post(new ProfileSavedEvent());
                }
                baseFragmentActivity.getDbManager().savingState = false;
                if(bus != null) {
                    bus.post(new LoadMatesEvent());
                }
            }
        }
    }
}
