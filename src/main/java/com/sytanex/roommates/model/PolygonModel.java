/*
 * Bundles one shape's list of LatLng points with a map Polygon, an Android graphics Path and a
 * Poly geometry object, along with an identifier and a municipality name. Only the point list is
 * set at construction. The other objects and both strings start null and stay null until their
 * setters are called, so callers must check for null before using them.
 */
package com.sytanex.roommates.model;

import android.graphics.Path;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.seisw.util.geom.Poly;

import java.util.List;

public class PolygonModel {

    private List<LatLng> values;
    private Polygon polygon;
    private Path path;
    private Poly poly;
    private String identifierId;
    private String municipalityName;

    public PolygonModel(List<LatLng> values) {
        this.values = values;
    }

    public List<LatLng> getValues() {
        return values;
    }

    public void setValues(List<LatLng> values) {
        this.values = values;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() { return this.path; }

    public void setPoly(Poly poly) { this.poly = poly; }

    public Poly getPoly() { return this.poly; }

    public String getIdentifierId(){
        return identifierId;
    }

    public void setIdentifierId(String id){
        this.identifierId = id;
    }

    public String getMunicipalityName() {
        return municipalityName;
    }

    public void setMunicipalityName(String municipalityName) {
        this.municipalityName = municipalityName;
    }

}
