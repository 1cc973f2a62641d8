package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SlidingMenuFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the type's dependencies using the annotated constructor and/or members.</li>
 * </ul>
 * <p/>
 * This class is an internal implementation detail and should not
 * be referenced by your code.
 */
public final class SlidingMenuFragment$$InjectAdapter extends Binding<SlidingMenuFragment> implements Provider<SlidingMenuFragment>, MembersInjector<SlidingMenuFragment> {
  private Binding<DbManager> dbManager;
  private Binding<BaseFragment> supertype;

  public SlidingMenuFragment$$InjectAdapter() {
    // NOT_SINGLETON: every get() builds a new fragment. The second key covers members-only
    // injection of an existing instance.
    super("com.sytanex.roommates.ui.fragments.SlidingMenuFragment", "members/com.sytanex.roommates.ui.fragments.SlidingMenuFragment", NOT_SINGLETON, SlidingMenuFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", SlidingMenuFragment.class, getClass().getClassLoader());
    // The supertype binding injects the fields declared in BaseFragment, which this adapter does
    // not set itself.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", SlidingMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   *
   * @param getBindings         A set to append to all Bindings used to construct
   *                            instances of this type.
   * @param injectMembersBindings A set to append to all Bindings used to inject
   *                            instances of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed because the constructor takes no arguments.
    injectMembersBindings.add(dbManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public SlidingMenuFragment get() {
    SlidingMenuFragment result = new SlidingMenuFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all injected members in all of its super classes.
   *
   * @param object An object to inject.
   */
  @Override
  public void injectMembers(SlidingMenuFragment object) {
    // This class's own field is set before the superclass fields.
    object.dbManager = dbManager.get();
    supertype.injectMembers(object);
  }

}
