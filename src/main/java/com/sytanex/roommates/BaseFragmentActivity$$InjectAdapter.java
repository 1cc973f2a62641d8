/*
 * Dagger binding that creates a BaseFragmentActivity and fills its five injected fields from the
 * object graph. The graph first calls attach, which looks up one binding per field through the
 * Linker. It then learns those bindings from getDependencies. Later, injectMembers copies each
 * binding's get() value into the matching field. The get method builds a new instance and injects
 * it. The fields stay null until attach has run, so injectMembers and get work only after it.
 */
package com.sytanex.roommates;

import com.android.volley.RequestQueue;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.json.MessageParser;
import com.sytanex.roommates.util.LoginUtil;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseFragmentActivity$$InjectAdapter extends Binding<BaseFragmentActivity>
        implements Provider<BaseFragmentActivity>, MembersInjector<BaseFragmentActivity> {
    private Binding<com.android.volley.RequestQueue> requestQueue;
    private Binding<Bus> bus;
    private Binding<LoginUtil> loginUtil;
    private Binding<MessageParser> messageParser;
    private Binding<DbManager> dbManager;


    public BaseFragmentActivity$$InjectAdapter() {
        // The second key is the members-injection key, and false marks the binding as not a
        // singleton, so each get() returns a new activity.
        super("com.sytanex.roommates.BaseFragmentActivity", "members/com.sytanex.roommates.BaseFragmentActivity", false, BaseFragmentActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name of the field, and BaseFragmentActivity.class
        // is passed as the requester that needs the binding.
        requestQueue = (Binding<RequestQueue>)linker
                .requestBinding("com.android.volley.RequestQueue", BaseFragmentActivity.class,
                        getClass().getClassLoader());
        bus = (Binding<Bus>)linker
                .requestBinding("com.squareup.otto.Bus", BaseFragmentActivity.class,
                        getClass().getClassLoader());
        loginUtil = (Binding<LoginUtil>)linker
                .requestBinding("com.sytanex.roommates.util.LoginUtil", BaseFragmentActivity.class,
                        getClass().getClassLoader());
        messageParser = (Binding<MessageParser>)linker
                .requestBinding("com.sytanex.roommates.json.MessageParser", BaseFragmentActivity.class,
                        getClass().getClassLoader());
        dbManager = (Binding<DbManager>)linker
                .requestBinding("com.sytanex.roommates.db.DbManager", BaseFragmentActivity.class,
                        getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into the members-injection set and none into getBindings, because the
        // no-argument constructor used in get() needs no bindings of its own.
        injectMembersBindings.add(requestQueue);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(loginUtil);
        injectMembersBindings.add(messageParser);
        injectMembersBindings.add(dbManager);
    }



    @Override
    public BaseFragmentActivity get() {
        BaseFragmentActivity result = new BaseFragmentActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BaseFragmentActivity object) {
        // Each field gets whatever its binding supplies at call time, so shared or fresh instances
        // depend on how the graph's modules bind them.
        object.requestQueue = requestQueue.get();
        object.bus = bus.get();
        object.loginUtil = loginUtil.get();
        object.messageParser = messageParser.get();
        object.dbManager = dbManager.get();

    }
}
