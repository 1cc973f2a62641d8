/*
 * A new WhoAmILookingFragment goes to setContentFragment on every onCreate, including when
 * savedInstanceState holds an earlier state.
 */
package com.sytanex.roommates.ui;

import android.os.Bundle;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.ui.fragments.WhoAmILookingFragment;

/**
 * Hosts WhoAmILookingFragment on its own screen.
 */
public class WhoAmILookingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(new WhoAmILookingFragment());
    }
}
