/*
 * Base for screens that edit the user's profile. Subclasses supply saveState and loadState, which
 * run on every onStop and onStart. saveToNetwork saves that state, sends the profile through a
 * PutUserRequest and writes DbManager to disk. dbManager.savingState is set while the request is
 * pending, and either listener clears it when the request ends.
 */
package com.sytanex.roommates.ui.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public abstract class SaveProfileFragment extends BaseFragment {

    @Inject
    DbManager dbManager;

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop keeps the latest edits in DbManager when the user leaves the
        // screen.
        saveState();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadState();
    }

    public abstract void saveState();

    protected abstract void loadState();

    public void saveToNetwork(boolean showBanner) {
        // saveState runs first so the request carries the screen's current values; storeToDisk
        // runs right after the request is queued and does not wait for the reply.
        saveState();
        saveProfile(showBanner);
        dbManager.storeToDisk();
    }

    protected void saveProfile(boolean showBanner) {
        // A null birthday is sent as an empty string, and that change stays on the stored profile.
        if (dbManager.getMyProfile().getBirthday() == null) {
            dbManager.getMyProfile().setBirthday("");
        }
        // This flag is cleared by NullListener.onResponse, or by the error listener on a failure.
        dbManager.savingState = true;
        PutUserRequest putUserRequest = new PutUserRequest(dbManager.getMyProfile(), dbManager.getToken(), new NullListener(activity, showBanner), new DefaultErrorListener(activity.getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dbManager.savingState = false;
            }
        });
        getRequestQueue().add(putUserRequest);
    }

    /**
     * Holds the activity weakly. savingState is always cleared; if the activity has been
     * collected, the rest of the response is ignored.
     */
    public static class NullListener implements Response.Listener<MyProfileResponse> {

        /**
         * Mirrors showBanner: only when it is true is ProfileSavedEvent posted.
         */
        private final boolean interactive;
        private WeakReference<BaseFragmentActivity> weakActivity;
        private final DbManager dbManager;

        public NullListener(BaseFragmentActivity activity, boolean interactive) {
            this.weakActivity = new WeakReference<BaseFragmentActivity>(activity);
            this.interactive = interactive;
            // DbManager is kept as a strong reference taken at construction, so savingState can be
            // cleared even after the activity has been collected.
            this.dbManager = activity.getDbManager();
        }

        @Override
        public void onResponse(MyProfileResponse response) {
            BaseFragmentActivity baseFragmentActivity = this.weakActivity.get();
            dbManager.savingState = false;
            if(baseFragmentActivity != null) {
                Bus bus = baseFragmentActivity.getBus();
                if (interactive && bus != null) {
                    // For example, with showBanner true the bus gets ProfileSavedEvent and then
                    // LoadMatesEvent; with false it gets only LoadMatesEvent.
                    bus.post(new ProfileSavedEvent());
                }
                if(bus != null) {
                    bus.post(new LoadMatesEvent());
                }
            }
        }
    }
}
