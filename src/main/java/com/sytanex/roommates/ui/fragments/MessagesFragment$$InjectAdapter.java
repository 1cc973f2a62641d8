/*
 * Lets Dagger's linker create and fill a MessagesFragment. attach looks up bindings for LoginUtil,
 * DbManager and BaseFragment's members by key string, and getDependencies reports them to the
 * graph. get and injectMembers then take instances from those bindings. attach must run first,
 * since the three binding fields stay null until it does.
 */
package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MessagesFragment$$InjectAdapter extends Binding<MessagesFragment> implements Provider<MessagesFragment>, MembersInjector<MessagesFragment> {
  private Binding<LoginUtil> loginUtil;
  private Binding<DbManager> dbManager;
  private Binding<BaseFragment> supertype;

  public MessagesFragment$$InjectAdapter() {
    // The first key lets the fragment be provided and the second lets its fields be injected;
    // false means it is not a singleton, so each get call builds a new fragment.
    super("com.sytanex.roommates.ui.fragments.MessagesFragment", "members/com.sytanex.roommates.ui.fragments.MessagesFragment", false, MessagesFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.sytanex.roommates.util.LoginUtil", MessagesFragment.class, getClass().getClassLoader());
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", MessagesFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseFragment's field injection, not for a provider of
    // BaseFragment itself.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", MessagesFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loginUtil);
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MessagesFragment get() {
    MessagesFragment result = new MessagesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MessagesFragment object) {
    object.loginUtil = loginUtil.get();
    object.dbManager = dbManager.get();
    // This fragment's own fields are set first, then the supertype binding fills the fields
    // declared in BaseFragment.
    supertype.injectMembers(object);
  }
}
