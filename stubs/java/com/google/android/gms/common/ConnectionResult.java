// Stand-in for Google Play services' ConnectionResult (the services are reported available).
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
