/*
 * Supplies BaseFragment instances and fills their injected bus field. attach must run first: it
 * asks the Linker for the Bus binding, which getDependencies then reports as a members dependency
 * and injectMembers reads on each call.
 */
package com.sytanex.roommates.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment> implements Provider<BaseFragment>, MembersInjector<BaseFragment> {
    private Binding<Bus> bus;

    public BaseFragment$$InjectAdapter() {
        super("com.sytanex.roommates.ui.fragments.BaseFragment", "members/com.sytanex.roommates.ui.fragments.BaseFragment", false, BaseFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
    }

    @Override
    public BaseFragment get() {
        // Builds with the no-argument constructor and then injects, so an instance from get
        // matches one injected in place.
        BaseFragment result = new BaseFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseFragment object) {
        object.bus = bus.get();
    }
}
