package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject() method. These fields and methods
 * comprise the full dependency closure for the class. They can be statically accessed by
 * walking the entry points.
 */
public final class SelectRoommatesFragment$$InjectAdapter extends Binding<SelectRoommatesFragment> implements Provider<SelectRoommatesFragment>, MembersInjector<SelectRoommatesFragment> {
  private Binding<LoginUtil> loginUtil;

  private Binding<DbManager> dbManager;

  private Binding<BaseFragment> supertype;

  public SelectRoommatesFragment$$InjectAdapter() {
    // Registers both the provider key and the members key. false marks it as not a singleton, so
    // each get() builds a new fragment.
    super("com.sytanex.roommates.ui.fragments.SelectRoommatesFragment", "members/com.sytanex.roommates.ui.fragments.SelectRoommatesFragment", false, SelectRoommatesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    loginUtil = (Binding<LoginUtil>)linker.requestBinding("com.sytanex.roommates.util.LoginUtil", SelectRoommatesFragment.class, getClass().getClassLoader());
    dbManager = (Binding<DbManager>)linker.requestBinding("com.sytanex.roommates.db.DbManager", SelectRoommatesFragment.class, getClass().getClassLoader());
    // BaseFragment is requested as a members-only binding, so its own injected fields are filled
    // too.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", SelectRoommatesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for entry point classes and static methods.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field injections, so none of them is a constructor dependency.
    injectMembersBindings.add(loginUtil);
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SelectRoommatesFragment get() {
    SelectRoommatesFragment result = new SelectRoommatesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectRoommatesFragment object) {
    object.loginUtil = loginUtil.get();
    object.dbManager = dbManager.get();
    // This class's fields are set first, then the base class members.
    supertype.injectMembers(object);
  }

}
