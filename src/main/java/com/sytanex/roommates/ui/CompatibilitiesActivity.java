/*
 * Screen that shows CompatibilitiesFragment as its content. Other activities open it through the
 * static startActivity.
 */
package com.sytanex.roommates.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.ui.fragments.CompatibilitiesFragment;

/**
 * Shows the matches on their own screen, over the explore page.
 */
public class CompatibilitiesActivity extends BaseFragmentActivity {

    /**
     * Uses the caller as the Context and starts this screen with no extras and no request for a
     * result.
     */
    public static void startActivity(BaseFragmentActivity activity) {
        Intent intent = new Intent(activity, CompatibilitiesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(new CompatibilitiesFragment());
    }
}
