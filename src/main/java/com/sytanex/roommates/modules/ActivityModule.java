/*
 * Supplies a Dagger 1 object graph with the Context given at construction and lists the
 * activities, fragments and services whose fields that graph may inject. Callers build the module
 * with a Context, add it to an object graph and then inject the listed classes; their injected
 * Context dependencies resolve to that single instance, while any other dependency they declare
 * must come from another module in the same graph.
 */
package com.sytanex.roommates.modules;

import android.content.Context;

import com.sytanex.roommates.LoginActivity;
import com.sytanex.roommates.MainActivity;
import com.sytanex.roommates.gcm.newversion.MyGcmListenerService;
import com.sytanex.roommates.gcm.newversion.RegistrationIntentService;
import com.sytanex.roommates.ui.CompatibilitiesActivity;
import com.sytanex.roommates.ui.CompatibilityDetailActivity;
import com.sytanex.roommates.ui.ConversationDetailActivity;
import com.sytanex.roommates.ui.FacebookAlbumActivity;
import com.sytanex.roommates.ui.FacebookPhotoActivity;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.MessageReceiversActivity;
import com.sytanex.roommates.ui.NewConversationActivity;
import com.sytanex.roommates.ui.SplashScreenActivity;
import com.sytanex.roommates.ui.WhatAmILookingActivity;
import com.sytanex.roommates.ui.WhereAmILookingActivity;
import com.sytanex.roommates.ui.WhoAmILookingActivity;
import com.sytanex.roommates.ui.fragments.CompatibilitiesFragment;
import com.sytanex.roommates.ui.fragments.ConversationDetailFragment;
import com.sytanex.roommates.ui.fragments.InterestAndFriendsFragment;
import com.sytanex.roommates.ui.fragments.MessageReceiversFragment;
import com.sytanex.roommates.ui.fragments.MessagesFragment;
import com.sytanex.roommates.ui.fragments.ProfileFragment;
import com.sytanex.roommates.ui.fragments.SelectRoommatesFragment;
import com.sytanex.roommates.ui.fragments.SlidingMenuFragment;
import com.sytanex.roommates.ui.fragments.SplashFragment;
import com.sytanex.roommates.ui.fragments.WhatAmILookingFragment;
import com.sytanex.roommates.ui.fragments.WhereAmILookingFragment;
import com.sytanex.roommates.ui.fragments.WhoAmILookingFragment;
import com.sytanex.roommates.ui.fragments.dialogs.MatchHappenedDialogFragment;
import com.sytanex.roommates.ui.fragments.dialogs.ShareDialogFragment;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * A new screen or service that needs injection must be added to this list; complete=false lets the
 * module depend on bindings it does not provide itself, and library=true keeps unused bindings
 * from failing graph validation.
 */
@dagger.Module(
        injects = {
                MainActivity.class,
                WhoAmILookingActivity.class,
                WhereAmILookingActivity.class,
                NewConversationActivity.class,
                WhatAmILookingActivity.class,
                ConversationDetailActivity.class,
                ConversationDetailFragment.class,
                SelectRoommatesFragment.class,
                WhoAmILookingFragment.class,
                WhereAmILookingFragment.class,
                WhatAmILookingFragment.class,
                CompatibilitiesFragment.class,
                CompatibilityDetailActivity.class,
                CompatibilitiesActivity.class,
                FirstWizardActivity.class,
                InterestAndFriendsFragment.class,
                FacebookAlbumActivity.class,
                FacebookPhotoActivity.class,
                RegistrationIntentService.class,
                MyGcmListenerService.class,
                MessagesFragment.class,
                MessageReceiversActivity.class,
                ShareDialogFragment.class,
                MatchHappenedDialogFragment.class,
                MessageReceiversFragment.class,
                SlidingMenuFragment.class,
                SplashScreenActivity.class,
                SplashFragment.class,
                ProfileFragment.class,
                LoginActivity.class},
        complete = false,
        library = true
)

public class ActivityModule {
    // This may be any Context. It lives as long as the object graph that holds this module.
    private final Context context;

    // Whatever Context is passed, null included, is what getContext later hands out to every
    // injection point.
    public ActivityModule(Context context) {
        this.context = context;
    }

    // Package-private access is enough because the binding that calls it sits in the same package;
    // @Singleton lets the graph cache one result, and since the field is final every call returns
    // the same object anyway.
    @Provides
    @Singleton
    Context getContext() {
        return context;
    }
}
