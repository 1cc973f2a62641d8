// Part of the Google Play services maps stand-in: projects points onto the map view, longitude
// west to east across its width and latitude north to south down its height.
package com.google.android.gms.maps.model;

import android.graphics.Path;

import java.util.List;

final class ShapePath {

    static Path of(List<LatLng> points, LatLngBounds camera, int width, int height) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            float x = (float) ((point.longitude - camera.southwest.longitude)
                    / (camera.northeast.longitude - camera.southwest.longitude) * width);
            float y = (float) ((camera.northeast.latitude - point.latitude)
                    / (camera.northeast.latitude - camera.southwest.latitude) * height);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }
}
