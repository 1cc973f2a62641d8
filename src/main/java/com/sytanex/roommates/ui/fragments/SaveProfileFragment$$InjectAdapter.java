/*
 * Lets Dagger inject an existing SaveProfileFragment: attach looks up the DbManager binding and
 * the BaseFragment members binding, and injectMembers fills the DbManager field and then the base
 * fields. Its provider key is null and it implements only MembersInjector, so the abstract class
 * is never created through it. attach must run before injectMembers.
 */
package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SaveProfileFragment$$InjectAdapter extends Binding<SaveProfileFragment> implements MembersInjector<SaveProfileFragment> {
  private Binding<DbManager> dbManager;
  private Binding<BaseFragment> supertype;

  public SaveProfileFragment$$InjectAdapter() {
    // The null first key means nothing can ask Dagger for a new instance; only members injection
    // is offered.
    super(null, "members/com.sytanex.roommates.ui.fragments.SaveProfileFragment", false, SaveProfileFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", SaveProfileFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", SaveProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SaveProfileFragment object) {
    object.dbManager = dbManager.get();
    // The subclass field is set first, then BaseFragment's own fields.
    supertype.injectMembers(object);
  }
}
