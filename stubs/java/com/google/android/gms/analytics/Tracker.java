// Stand-in for Google Play services' analytics Tracker: reports nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
