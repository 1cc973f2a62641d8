/*
 * Supplies WhereAmILookingFragment instances to Dagger's runtime graph and fills their injected
 * fields. The linker calls attach first, which resolves one binding for each of the four injected
 * fields and one members-only binding for SaveProfileFragment. get and injectMembers then read
 * from those bindings, so attach must run before either is used. Each field takes the value its
 * binding's get returns, and the parent class's fields are filled last by handing the object to
 * the supertype binding.
 */
package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.LoginUtil;
import com.sytanex.roommates.util.PathOperationUtils;
import com.sytanex.roommates.util.PixelUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WhereAmILookingFragment$$InjectAdapter extends Binding<WhereAmILookingFragment> implements Provider<WhereAmILookingFragment>, MembersInjector<WhereAmILookingFragment> {
  private Binding<LoginUtil> loginUtil;
  private Binding<DbManager> dbManager;
  private Binding<PixelUtil> pixelUtil;
  private Binding<PathOperationUtils> pathOperationUtils;
  private Binding<SaveProfileFragment> supertype;

  public WhereAmILookingFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key. The false
    // marks the binding as not a singleton, so each get call builds a new fragment.
    super("com.sytanex.roommates.ui.fragments.WhereAmILookingFragment", "members/com.sytanex.roommates.ui.fragments.WhereAmILookingFragment", false, WhereAmILookingFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.sytanex.roommates.util.LoginUtil", WhereAmILookingFragment.class, getClass().getClassLoader());
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", WhereAmILookingFragment.class, getClass().getClassLoader());
    pixelUtil = (Binding<PixelUtil>) linker.requestBinding("com.sytanex.roommates.util.PixelUtil", WhereAmILookingFragment.class, getClass().getClassLoader());
    pathOperationUtils = (Binding<PathOperationUtils>) linker.requestBinding("com.sytanex.roommates.util.PathOperationUtils", WhereAmILookingFragment.class, getClass().getClassLoader());
    // The members/ prefix asks only for field injection into the parent class, not for a way to
    // construct it. The two trailing flags are passed explicitly here, while the other four
    // requests leave them at their defaults.
    supertype = (Binding<SaveProfileFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.SaveProfileFragment", WhereAmILookingFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for Dagger's static analysis and for plugins.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the
    // no-argument constructor needs nothing injected.
    injectMembersBindings.add(loginUtil);
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(pixelUtil);
    injectMembersBindings.add(pathOperationUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WhereAmILookingFragment get() {
    // The fragment is built with its no-argument constructor, and every dependency arrives
    // afterwards through field injection.
    WhereAmILookingFragment result = new WhereAmILookingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WhereAmILookingFragment object) {
    object.loginUtil = loginUtil.get();
    object.dbManager = dbManager.get();
    object.pixelUtil = pixelUtil.get();
    object.pathOperationUtils = pathOperationUtils.get();
    // The parent class's fields are filled after this class's own four, through the members-only
    // binding requested in attach.
    supertype.injectMembers(object);
  }

}
