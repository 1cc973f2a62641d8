// Stand-in for Google Play services' FusedLocationProviderApi: the stand-in has no location fix.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        return null;
    }
}
