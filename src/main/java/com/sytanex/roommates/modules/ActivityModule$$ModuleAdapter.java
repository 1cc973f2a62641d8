/*
 * Connects ActivityModule to a Dagger 1 object graph: it declares which classes the graph may
 * inject members into and registers one binding that answers requests for android.content.Context.
 * The graph builds this adapter, then calls getBindings with a module instance; the nested binding
 * keeps that instance and delegates each get to it, so every provided Context is the one the
 * module was constructed with.
 */
package com.sytanex.roommates.modules;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * Member-injection keys for the same classes, in the same order, as the module's injects
   * attribute; keep both in step when a screen or service is added.
   */
  private static final String[] INJECTS = { "members/com.sytanex.roommates.MainActivity", "members/com.sytanex.roommates.ui.WhoAmILookingActivity", "members/com.sytanex.roommates.ui.WhereAmILookingActivity", "members/com.sytanex.roommates.ui.NewConversationActivity", "members/com.sytanex.roommates.ui.WhatAmILookingActivity", "members/com.sytanex.roommates.ui.ConversationDetailActivity", "members/com.sytanex.roommates.ui.fragments.ConversationDetailFragment", "members/com.sytanex.roommates.ui.fragments.SelectRoommatesFragment", "members/com.sytanex.roommates.ui.fragments.WhoAmILookingFragment", "members/com.sytanex.roommates.ui.fragments.WhereAmILookingFragment", "members/com.sytanex.roommates.ui.fragments.WhatAmILookingFragment", "members/com.sytanex.roommates.ui.fragments.CompatibilitiesFragment", "members/com.sytanex.roommates.ui.CompatibilityDetailActivity", "members/com.sytanex.roommates.ui.CompatibilitiesActivity", "members/com.sytanex.roommates.ui.FirstWizardActivity", "members/com.sytanex.roommates.ui.fragments.InterestAndFriendsFragment", "members/com.sytanex.roommates.ui.FacebookAlbumActivity", "members/com.sytanex.roommates.ui.FacebookPhotoActivity", "members/com.sytanex.roommates.gcm.newversion.RegistrationIntentService", "members/com.sytanex.roommates.gcm.newversion.MyGcmListenerService", "members/com.sytanex.roommates.ui.fragments.MessagesFragment", "members/com.sytanex.roommates.ui.MessageReceiversActivity", "members/com.sytanex.roommates.ui.fragments.dialogs.ShareDialogFragment", "members/com.sytanex.roommates.ui.fragments.dialogs.MatchHappenedDialogFragment", "members/com.sytanex.roommates.ui.fragments.MessageReceiversFragment", "members/com.sytanex.roommates.ui.fragments.SlidingMenuFragment", "members/com.sytanex.roommates.ui.SplashScreenActivity", "members/com.sytanex.roommates.ui.fragments.SplashFragment", "members/com.sytanex.roommates.ui.fragments.ProfileFragment", "members/com.sytanex.roommates.LoginActivity", };
  /**
   * Empty because the module requests no static injection and includes no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ActivityModule$$ModuleAdapter() {
    // Arguments in order are module class, injectable keys, static injections, overrides false,
    // includes, complete false and library true, mirroring the module annotation.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ActivityModule module) {
    // The key string must equal the Context key so injected Context fields and parameters resolve
    // to this binding.
    bindings.contributeProvidesBinding("android.content.Context", new GetContextProvidesAdapter(module));
  }

  /**
   * Binding for the {@code Context} provided by {@link ActivityModule#getContext()}.
   */
  public static final class GetContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivityModule module;

    public GetContextProvidesAdapter(ActivityModule module) {
      // True marks the binding as singleton, matching @Singleton on getContext; the two strings
      // identify the providing module and method.
      super("android.content.Context", true, "com.sytanex.roommates.modules.ActivityModule", "getContext");
      this.module = module;
      // Flags the binding as library, so an unused Context binding is not reported.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the module's stored Context; as a singleton the graph reuses the first result.
      return module.getContext();
    }
  }
}
