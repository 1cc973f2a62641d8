/*
 * Injects ConversationDetailFragment by filling dbManager and loginUtil and then passing the same
 * object to the BaseFragment members binding, so bus is set too. attach must run before use: it
 * requests the two type bindings by key and the parent class by its members key. getDependencies
 * then reports all three as members dependencies.
 */
package com.sytanex.roommates.ui.fragments;

import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConversationDetailFragment$$InjectAdapter extends Binding<ConversationDetailFragment> implements Provider<ConversationDetailFragment>, MembersInjector<ConversationDetailFragment> {
    private Binding<DbManager> dbManager;
    private Binding<LoginUtil> loginUtil;
    private Binding<BaseFragment> supertype;

    public ConversationDetailFragment$$InjectAdapter() {
        super("com.sytanex.roommates.ui.fragments.ConversationDetailFragment", "members/com.sytanex.roommates.ui.fragments.ConversationDetailFragment", false, ConversationDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", ConversationDetailFragment.class, getClass().getClassLoader());
        loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.sytanex.roommates.util.LoginUtil", ConversationDetailFragment.class, getClass().getClassLoader());
        // The members/ key selects a binding that injects BaseFragment's fields into an existing
        // object rather than creating a new one.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.sytanex.roommates.ui.fragments.BaseFragment", ConversationDetailFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dbManager);
        injectMembersBindings.add(loginUtil);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ConversationDetailFragment get() {
        ConversationDetailFragment result = new ConversationDetailFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConversationDetailFragment object) {
        object.dbManager = dbManager.get();
        object.loginUtil = loginUtil.get();
        // Runs after the subclass fields are set, so on return all three injected fields of the
        // object are filled.
        supertype.injectMembers(object);
    }
}
