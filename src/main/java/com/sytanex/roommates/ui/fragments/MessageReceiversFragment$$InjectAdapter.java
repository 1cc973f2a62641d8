/*
 * Lets Dagger create a MessageReceiversFragment and fill its LoginUtil and DbManager fields, along
 * with the members BaseFragment injects. attach looks up the three bindings by key and
 * getDependencies reports them. get constructs the fragment and then calls injectMembers, which
 * assigns the two fields and hands the object to the BaseFragment binding. attach has to run
 * first, because until then the binding fields are null.
 */
package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MessageReceiversFragment$$InjectAdapter extends Binding<MessageReceiversFragment> implements Provider<MessageReceiversFragment>, MembersInjector<MessageReceiversFragment> {
  private Binding<LoginUtil> loginUtil;
  private Binding<DbManager> dbManager;
  private Binding<BaseFragment> supertype;

  public MessageReceiversFragment$$InjectAdapter() {
    // It takes the provide key, the members key, false for not a singleton, and the class the
    // binding is for.
    super("com.sytanex.roommates.ui.fragments.MessageReceiversFragment", "members/com.sytanex.roommates.ui.fragments.MessageReceiversFragment", false, MessageReceiversFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.sytanex.roommates.util.LoginUtil", MessageReceiversFragment.class, getClass().getClassLoader());
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", MessageReceiversFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseFragment's field injection, not for a way to construct
    // a BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", MessageReceiversFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because the fragment takes no constructor arguments, so
    // getBindings stays empty.
    injectMembersBindings.add(loginUtil);
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MessageReceiversFragment get() {
    MessageReceiversFragment result = new MessageReceiversFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MessageReceiversFragment object) {
    object.loginUtil = loginUtil.get();
    object.dbManager = dbManager.get();
    // Delegating to the BaseFragment binding also fills the fields the superclass declares.
    supertype.injectMembers(object);
  }

}
