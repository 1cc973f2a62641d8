// Stand-in for Google Play services' CameraUpdate: what the stand-in map shows after the move,
// as the bounds that fill the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;
    private final LatLng center;
    private final float zoom;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding, LatLng center, float zoom) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.center = center;
        this.zoom = zoom;
    }

    LatLngBounds cameraBounds(int viewWidth, int viewHeight) {
        if (bounds != null) {
            // The bounds fill the given size less the padding on each side.
            double longitudePerPixel = (bounds.northeast.longitude - bounds.southwest.longitude) / (width - 2 * padding);
            double latitudePerPixel = (bounds.northeast.latitude - bounds.southwest.latitude) / (height - 2 * padding);
            return new LatLngBounds(
                    new LatLng(bounds.southwest.latitude - padding * latitudePerPixel,
                            bounds.southwest.longitude - padding * longitudePerPixel),
                    new LatLng(bounds.northeast.latitude + padding * latitudePerPixel,
                            bounds.northeast.longitude + padding * longitudePerPixel));
        }
        // Zoom 0 shows 360 degrees of longitude, each level half as much; latitude in proportion.
        double longitudeSpan = 360 / Math.pow(2, zoom);
        double latitudeSpan = viewWidth > 0 ? longitudeSpan * viewHeight / viewWidth : longitudeSpan;
        return new LatLngBounds(
                new LatLng(center.latitude - latitudeSpan / 2, center.longitude - longitudeSpan / 2),
                new LatLng(center.latitude + latitudeSpan / 2, center.longitude + longitudeSpan / 2));
    }
}
