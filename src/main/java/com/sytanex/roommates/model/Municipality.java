package com.sytanex.roommates.model;

import java.io.Serializable;

public class Municipality implements Serializable {

    private String id;
    private String name;
    /**
     * The border, one [lat, lng] pair a point, like DistrictsData.polygon.
     */
    private Double[][] polygon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double[][] getPolygon() {
        return polygon;
    }
}
