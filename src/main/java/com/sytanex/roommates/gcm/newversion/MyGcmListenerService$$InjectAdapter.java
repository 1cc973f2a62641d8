/*
 * Dagger 1 binding that builds and fills MyGcmListenerService. attach resolves the DbManager and
 * Bus bindings, plus the members binding of GcmListenerService, through the Linker.
 * getDependencies reports those three bindings, and injectMembers copies their values into the
 * service's package-visible fields. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.sytanex.roommates.gcm.newversion;

import com.google.android.gms.gcm.GcmListenerService;
import com.sytanex.roommates.db.DbManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds MyGcmListenerService's injected members
 */
public final class MyGcmListenerService$$InjectAdapter extends Binding<MyGcmListenerService> implements Provider<MyGcmListenerService>, MembersInjector<MyGcmListenerService> {
    private Binding<DbManager> dbManager;
    private Binding<Bus> bus;
    private Binding<GcmListenerService> supertype;

    public MyGcmListenerService$$InjectAdapter() {
        // The first key provides the service and the second injects its members; the false flag
        // means each get builds a new instance rather than reusing one.
        super("com.sytanex.roommates.gcm.newversion.MyGcmListenerService", "members/com.sytanex.roommates.gcm.newversion.MyGcmListenerService", false, MyGcmListenerService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", MyGcmListenerService.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyGcmListenerService.class, getClass().getClassLoader());
        // Only the members key of the parent type is requested, so the parent's injectable fields
        // get filled but nothing constructs a GcmListenerService.
        supertype = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", MyGcmListenerService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dbManager);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MyGcmListenerService get() {
        // Builds the service with its no-argument constructor and then runs the same injection
        // used for an existing instance.
        MyGcmListenerService result = new MyGcmListenerService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyGcmListenerService object) {
        object.dbManager = dbManager.get();
        object.bus = bus.get();
        // The parent's members are injected after this class's own two fields.
        supertype.injectMembers(object);
    }

}
