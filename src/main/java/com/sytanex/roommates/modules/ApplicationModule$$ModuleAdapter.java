/*
 * Registers ApplicationModule's six providers with a Dagger 1 object graph. getBindings adds one
 * binding per provided type, keyed by the type's fully qualified class name, and each binding's
 * get() calls the matching module method. The LoginUtil and MessageParser bindings take an
 * argument: they obtain its binding from the Linker in attach, report it in getDependencies and
 * read it in get, so attach must run before get. Every binding is flagged as a singleton, so the
 * graph keeps one instance per type rather than calling the provider method each time.
 */
package com.sytanex.roommates.modules;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.json.MessageParser;
import com.sytanex.roommates.util.LoginUtil;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Hand-written in the shape dagger-compiler 1.2.x generates for ApplicationModule.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * All three arrays are empty: the module names no injection targets and no static injections,
   * and it includes no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ApplicationModule$$ModuleAdapter() {
    // overrides = false, complete = true and library = true, matching the module annotation.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    // Keys are plain class-name strings and must match the strings that dependents request. For
    // example, the DbManager key is the exact string that the LoginUtil binding asks the Linker
    // for in attach.
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.sytanex.roommates.db.DbManager", new ProvideDbManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.sytanex.roommates.util.LoginUtil", new ProvideLoginUtilProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.sytanex.roommates.json.MessageParser", new ProvideMessageParserProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueProvidesAdapter(module));
  }

  /**
   * Binding for the {@code Bus} provided by {@link ApplicationModule#provideBus()}.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final ApplicationModule module;

    public ProvideBusProvidesAdapter(ApplicationModule module) {
      // Passes the key, the singleton flag, and the module class and method name that identify the
      // binding. setLibrary(true) lets the binding go unused without the graph's validation
      // reporting it.
      super("com.squareup.otto.Bus", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      // provideBus builds a new Bus on every call, so a single shared Bus depends on the singleton
      // flag given to the constructor.
      return module.provideBus();
    }
  }

  /**
   * Binding for the {@code DbManager} provided by {@link ApplicationModule#provideDbManager()}.
   */
  public static final class ProvideDbManagerProvidesAdapter extends ProvidesBinding<DbManager> implements Provider<DbManager> {
    private final ApplicationModule module;

    public ProvideDbManagerProvidesAdapter(ApplicationModule module) {
      super("com.sytanex.roommates.db.DbManager", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideDbManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DbManager get() {
      return module.provideDbManager();
    }
  }

  /**
   * Binding for the {@code LoginUtil} provided by {@link ApplicationModule#provideLoginUtil(DbManager)}.
   */
  public static final class ProvideLoginUtilProvidesAdapter extends ProvidesBinding<LoginUtil> implements Provider<LoginUtil> {
    private final ApplicationModule module;
    /**
     * Set only by attach; it stays null until the Linker has run attach.
     */
    private Binding<DbManager> dbManager;

    public ProvideLoginUtilProvidesAdapter(ApplicationModule module) {
      super("com.sytanex.roommates.util.LoginUtil", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideLoginUtil");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the binding for the exact DbManager key that getBindings registers, which ties
      // LoginUtil to that singleton.
      dbManager = (Binding<DbManager>) linker.requestBinding("com.sytanex.roommates.db.DbManager", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares DbManager as a get-time dependency so the graph links it together with this
      // binding. No member-injection dependencies are added.
      getBindings.add(dbManager);
    }

    @Override
    public LoginUtil get() {
      // Takes DbManager from its binding, which shares one instance because that binding is a
      // singleton, and builds LoginUtil on top of it.
      return module.provideLoginUtil(dbManager.get());
    }
  }

  /**
   * Binding for the {@code Gson} provided by {@link ApplicationModule#provideGson()}.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final ApplicationModule module;

    public ProvideGsonProvidesAdapter(ApplicationModule module) {
      super("com.google.gson.Gson", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  /**
   * Binding for the {@code MessageParser} provided by {@link ApplicationModule#provideMessageParser(Gson)}.
   */
  public static final class ProvideMessageParserProvidesAdapter extends ProvidesBinding<MessageParser> implements Provider<MessageParser> {
    private final ApplicationModule module;
    /**
     * Set only by attach; it is null before linking.
     */
    private Binding<Gson> gson;

    public ProvideMessageParserProvidesAdapter(ApplicationModule module) {
      super("com.sytanex.roommates.json.MessageParser", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideMessageParser");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the Gson binding under the same key that getBindings registers, so MessageParser
      // receives the shared Gson built by provideGson.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists Gson as this binding's only dependency.
      getBindings.add(gson);
    }

    @Override
    public MessageParser get() {
      return module.provideMessageParser(gson.get());
    }
  }

  /**
   * Binding for the {@code RequestQueue} provided by {@link ApplicationModule#provideRequestQueue()}.
   */
  public static final class ProvideRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue> implements Provider<RequestQueue> {
    private final ApplicationModule module;

    public ProvideRequestQueueProvidesAdapter(ApplicationModule module) {
      super("com.android.volley.RequestQueue", IS_SINGLETON, "com.sytanex.roommates.modules.ApplicationModule", "provideRequestQueue");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RequestQueue get() {
      // The module builds the queue, including its URL rewriter; this adapter only forwards the
      // call.
      return module.provideRequestQueue();
    }
  }
}
