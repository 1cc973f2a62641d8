package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.PixelUtil;
import com.sytanex.roommates.util.RandomBackgroundChooser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for ProfileFragment. It supplies DbManager, RandomBackgroundChooser and
 * PixelUtil, then delegates to SaveProfileFragment for inherited fields.
 */
public final class ProfileFragment$$InjectAdapter extends Binding<ProfileFragment>
    implements Provider<ProfileFragment>, MembersInjector<ProfileFragment> {
  private Binding<DbManager> dbManager;
  private Binding<RandomBackgroundChooser> randomBackgroundChooser;
  private Binding<PixelUtil> pixelUtil;
  private Binding<SaveProfileFragment> supertype;

  public ProfileFragment$$InjectAdapter() {
    // Provides key, members key, not a singleton, and the class that requires it.
    super("com.sytanex.roommates.ui.fragments.ProfileFragment", "members/com.sytanex.roommates.ui.fragments.ProfileFragment", false, ProfileFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", ProfileFragment.class, getClass().getClassLoader());
    randomBackgroundChooser = (Binding<RandomBackgroundChooser>) linker.requestBinding("com.sytanex.roommates.util.RandomBackgroundChooser", ProfileFragment.class, getClass().getClassLoader());
    pixelUtil = (Binding<PixelUtil>) linker.requestBinding("com.sytanex.roommates.util.PixelUtil", ProfileFragment.class, getClass().getClassLoader());
    // Requested by members key, so only the superclass fields are injected and no
    // SaveProfileFragment instance is created.
    supertype = (Binding<SaveProfileFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.SaveProfileFragment", ProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of all bindings needed to satisfy this
   * Binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(randomBackgroundChooser);
    injectMembersBindings.add(pixelUtil);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to create and inject a new instance at run time. All
   * fields specified by this Binding should be resolved.
   */
  @Override
  public ProfileFragment get() {
    // Creates a new fragment on each call, never a shared one.
    ProfileFragment result = new ProfileFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects all fields specified by this Binding.
   */
  @Override
  public void injectMembers(ProfileFragment object) {
    object.dbManager = dbManager.get();
    object.randomBackgroundChooser = randomBackgroundChooser.get();
    object.pixelUtil = pixelUtil.get();
    // Own fields are set first, then the superclass members.
    supertype.injectMembers(object);
  }
}
