package com.sytanex.roommates;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.DislikeEvent;
import com.sytanex.roommates.bus.events.LikeEvent;
import com.sytanex.roommates.bus.events.LoadProfileEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.ui.CompatibilityDetailActivity;
import com.sytanex.roommates.ui.fragments.SlidingMenuFragment;
import com.squareup.otto.Subscribe;

/**
 * Main screen: the drawer menu (SlidingMenuFragment) beside the page it opens in R.id.container.
 * Explore is the first page, unless a notification names another one in "newPos".
 */
public class MainActivity extends BaseFragmentActivityWithMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        setToolbar();

        // On a restore the fragment manager brings the page back by itself.
        if (savedInstanceState == null) {
            int pos = SlidingMenuFragment.MENU_SELECT_ROOMMATES;
            if (getIntent().hasExtra("newPos")) {
                // Notifications count the drawer rows from 0, ChangePageEvent counts the header too.
                pos = getIntent().getIntExtra("newPos", 0) + 1;
            }
            SlidingMenuFragment slidingMenuFragment = (SlidingMenuFragment) getSupportFragmentManager().findFragmentById(R.id.slidingmenu);
            slidingMenuFragment.changePage(new ChangePageEvent(pos));
        }
        // The menu header shows the profile: without one, log in again, which loads it.
        if (dbManager.getMyProfile() == null) {
            checkIfLoggedAndLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The menu is registered on the bus by now and fetches the profile for its header.
        if (dbManager.getMyProfile() != null) {
            getBus().post(new LoadProfileEvent());
        }
    }

    /**
     * Otto only finds subscribers declared on the registered class itself, so this lives here.
     */
    @Subscribe
    public void onToggleSlide(ToggleSlideEvent toggleSlideEvent) {
        toggleSlider();
    }

    /**
     * A like or dislike chosen on the detail screen swipes the card on the explore page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CompatibilityDetailActivity.Companion.getREQUEST_CODE() && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("like", false)) {
                getBus().post(new LikeEvent());
            } else {
                getBus().post(new DislikeEvent());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
