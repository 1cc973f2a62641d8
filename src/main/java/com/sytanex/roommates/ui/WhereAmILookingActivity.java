/*
 * Hosts WhereAmILookingFragment and sends Back through it. While the fragment's municipality list
 * is open, Back posts HideMunicipalityEvent on the shared bus and leaves the screen in place.
 */
package com.sytanex.roommates.ui;

import android.os.Bundle;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.bus.events.HideMunicipalityEvent;
import com.sytanex.roommates.ui.fragments.WhereAmILookingFragment;

/**
 * Hosts WhereAmILookingFragment on its own screen.
 */
public class WhereAmILookingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(new WhereAmILookingFragment());
    }

    /**
     * Back first hides an open municipality list.
     */
    @Override
    public void onBackPressed() {
        // Expects the fragment in mainContainer to be a WhereAmILookingFragment. A fragment of
        // another type there fails the cast, and a missing one fails the isMunicipalityOpen call.
        WhereAmILookingFragment fragment = (WhereAmILookingFragment) getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment.isMunicipalityOpen()) {
            getBus().post(new HideMunicipalityEvent());
        } else {
            super.onBackPressed();
        }
    }
}
