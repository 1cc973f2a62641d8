package com.sytanex.roommates.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.fragments.WhatAmILookingFragment;

/**
 * Hosts WhatAmILookingFragment on its own screen.
 */
public class WhatAmILookingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.inject(this);
        setToolbar();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mainContainer, new WhatAmILookingFragment());
        fragmentTransaction.commit();
    }
}
