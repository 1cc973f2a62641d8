package com.sytanex.roommates.ui.fragments.dialogs;

import com.sytanex.roommates.db.DbManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger members-injection binding that fills bus and dbManager in BaseDialogFragment.
 */
public final class BaseDialogFragment$$InjectAdapter extends Binding<BaseDialogFragment>
    implements Provider<BaseDialogFragment>, MembersInjector<BaseDialogFragment> {
  private Binding<Bus> bus;
  private Binding<DbManager> dbManager;

  public BaseDialogFragment$$InjectAdapter() {
    // The second key marks this as a members binding; false means the binding is not a singleton.
    super("com.sytanex.roommates.ui.fragments.dialogs.BaseDialogFragment", "members/com.sytanex.roommates.ui.fragments.dialogs.BaseDialogFragment", false, BaseDialogFragment.class);
  }

  /**
   * Used internally by Dagger to inject the required dependencies.
   * Users should not directly call this method.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must match a provided binding, or linking fails.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseDialogFragment.class, getClass().getClassLoader());
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", BaseDialogFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally by Dagger to collect dependencies.
   * Users should not directly call this method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because they are needed only for field injection.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(dbManager);
  }

  @Override
  public BaseDialogFragment get() {
    BaseDialogFragment result = new BaseDialogFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the bound members into {@code object}.
   */
  @Override
  public void injectMembers(BaseDialogFragment object) {
    // Works because the fields are package-private and this adapter shares their package.
    object.bus = bus.get();
    object.dbManager = dbManager.get();
  }

}
