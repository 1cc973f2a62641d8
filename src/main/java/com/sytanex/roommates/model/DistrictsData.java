/*
 * Holds a district's city, name, mean values and polygon points, plus an inherited id.
 */
package com.sytanex.roommates.model;

public class DistrictsData extends SingleElement {
    public String city;
    public Double[] mean;
    public String name;
    public Double[][] polygon;
}
