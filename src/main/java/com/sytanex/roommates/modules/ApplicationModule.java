/*
 * Builds the app's shared services: an Otto event bus, the database manager, a login helper built
 * on that manager, a Gson with a fixed date pattern, a message parser built on that Gson, and a
 * Volley request queue. Each provider is a @Singleton, so one instance serves the whole graph. The
 * queue rewrites request URLs when a system property names another backend.
 */
package com.sytanex.roommates.modules;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.json.MessageParser;
import com.sytanex.roommates.util.LoginUtil;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-wide singletons. Activities and services extend this graph with ActivityModule,
 * which lists what they inject and provides their Context.
 */
@dagger.Module(
        library = true
)
public class ApplicationModule {
    /**
     * The fixed backend prefix of the request classes. The roommates.backend system property, when
     * set, points it at another server.
     */
    private static final String BACKEND = "https://app.backend.example/api/";

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    DbManager provideDbManager() {
        return new DbManager(application);
    }

    @Provides
    @Singleton
    LoginUtil provideLoginUtil(DbManager dbManager) {
        return new LoginUtil(dbManager);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Uses the same date pattern as GsonRequest's own Gson, so both read the server's
        // timestamps in the same way.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    }

    @Provides
    @Singleton
    MessageParser provideMessageParser(Gson gson) {
        return new MessageParser(gson);
    }

    @Provides
    @Singleton
    RequestQueue provideRequestQueue() {
        return Volley.newRequestQueue(application, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // The property is read on every request, so it can be set or cleared while the app
                // runs. URLs that do not start with BACKEND pass through unchanged.
                String backend = System.getProperty("roommates.backend");
                if (backend != null && originalUrl.startsWith(BACKEND)) {
                    // Only "api/" is appended after the property value, so that value must end in
                    // a slash. For example, a value P turns BACKEND + "users" into P +
                    // "api/users".
                    return backend + "api/" + originalUrl.substring(BACKEND.length());
                }
                return originalUrl;
            }
        }));
    }
}
