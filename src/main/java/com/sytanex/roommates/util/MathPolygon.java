package com.sytanex.roommates.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon of LatLng vertices, with longitude as x and latitude as y.
 */
public class MathPolygon {
    private final List<LatLng> vertices;

    private MathPolygon(List<LatLng> vertices) {
        this.vertices = vertices;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Casts a ray from the point towards growing longitude and counts the edges it crosses: an odd
     * count means inside.
     */
    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            LatLng a = vertices.get(i);
            LatLng b = vertices.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < a.longitude + (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude)) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {
        private final List<LatLng> vertices = new ArrayList<LatLng>();

        public Builder addVertex(LatLng vertex) {
            vertices.add(vertex);
            return this;
        }

        public MathPolygon build() {
            return new MathPolygon(new ArrayList<LatLng>(vertices));
        }
    }
}
