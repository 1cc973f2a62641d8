package com.sytanex.roommates.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.fragments.CompatibilitiesFragment;

/**
 * Shows the matches on their own screen, over the explore page.
 */
public class CompatibilitiesActivity extends BaseFragmentActivity {

    public static void startActivity(BaseFragmentActivity activity) {
        Intent intent = new Intent(activity, CompatibilitiesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.inject(this);
        setToolbar();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mainContainer, new CompatibilitiesFragment());
        fragmentTransaction.commit();
    }
}
