/*
 * Builds the Dagger object graph and installs LeakCanary when the process starts, before any
 * activity or service asks for them. Components reach the graph through getApplicationGraph and
 * the RefWatcher through the static getRefWatcher. Analytics trackers come from getTracker, which
 * creates each one lazily and caches it per TrackerName.
 */
package com.sytanex.roommates.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.sytanex.roommates.modules.ApplicationModule;

import dagger.ObjectGraph;

import java.util.HashMap;

/**
 * Holds the application object graph that activities, fragments and services extend, the
 * analytics trackers and the leak watcher.
 */
public class RoommatesApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();
    private ObjectGraph applicationGraph;
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        applicationGraph = ObjectGraph.create(new ApplicationModule(this));
    }

    public ObjectGraph getApplicationGraph() {
        return applicationGraph;
    }

    /**
     * synchronized, so two threads can't both create a tracker for the same name; each tracker
     * uses the package name as its tracking id.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            trackers.put(trackerId, analytics.newTracker(getPackageName()));
        }
        return trackers.get(trackerId);
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Works from any Context because it goes through getApplicationContext, which must be an
        // instance of this class.
        RoommatesApplication application = (RoommatesApplication) context.getApplicationContext();
        return application.refWatcher;
    }
}
