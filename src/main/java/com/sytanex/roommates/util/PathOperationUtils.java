/*
 * Converts polygon outlines between four forms: Google Maps LatLng lists, Poly shapes from a
 * polygon-clipping library, JSON arrays, and map overlays. Poly shapes are used for intersection
 * and union tests, and getPointsFromPoly turns a result back into LatLng points. drawPolygon ties
 * these together: it draws the outline, builds its Poly and keeps both with the points in one
 * PolygonModel. Point-in-polygon checks build a MathPolygon from the vertices instead.
 */
package com.sytanex.roommates.util;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sytanex.roommates.model.PolygonModel;
import com.seisw.util.geom.Poly;
import com.seisw.util.geom.PolyDefault;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class PathOperationUtils {

    @Inject
    public PathOperationUtils(){
        super();
    }

    public Poly buildPolyFromPath(List<LatLng> points) {

        Poly poly = new PolyDefault();
        for (LatLng point : points) {
            // Poly stores x as longitude and y as latitude, the reverse of LatLng's order;
            // getPointsFromPoly swaps them back.
            poly.add(point.longitude,point.latitude);
        }
        poly.getNumInnerPoly();
        poly.getArea();
        return poly;
    }
    public boolean doesIntersect(Poly poly1, Poly poly2){

        Poly result = poly1.intersection(poly2);
        // An intersection with zero inner polygons counts as no overlap; any other count counts as
        // overlap.
        return result.getNumInnerPoly() !=0;
    }

    public List<LatLng> getUnionPoints(Poly poly1, Poly poly2){
        Poly result = poly1.union(poly2);

        return getPointsFromPoly(result);
    }

    public List<LatLng> getPointsFromPoly(Poly result){
        List<LatLng> resultList = new ArrayList<LatLng>();
        int points = result.getNumPoints();
        for (int i = 0 ; i<points;i++){
            double longitude = result.getX(i);
            double latitude = result.getY(i);
            // LatLng takes latitude first, so the y value goes in first.
            LatLng latLng = new LatLng(latitude,longitude);
            resultList.add(latLng);
        }
        return resultList;
    }

    public Polyline drawPolyline(GoogleMap googleMap,ArrayList<LatLng> points){
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.color(Color.RED);
        polylineOptions.width(7.0f);
        return googleMap.addPolyline(polylineOptions);
    }

    public Polygon drawOnlyPolygon(GoogleMap googleMap,List<LatLng> points){
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        polygonOptions.strokeColor(Color.RED);
        polygonOptions.strokeWidth(8.0f);
        return googleMap.addPolygon(polygonOptions);
    }

    public PolygonModel drawPolygon(GoogleMap googleMap,List<LatLng> points){
        Polygon singlePolygon =  drawOnlyPolygon(googleMap,points);
        // The PolygonModel keeps the original points, the map Polygon and the Poly together, so
        // one object carries both the drawn overlay and its clipping shape.
        PolygonModel currentPolygonModel = new PolygonModel(points);
        currentPolygonModel.setPolygon(singlePolygon);
        Poly poly = buildPolyFromPath(points);
        currentPolygonModel.setPoly(poly);
        return currentPolygonModel;
    }

    public ArrayList<LatLng> getLatLngs(JSONArray pol) throws JSONException {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0 ; i <pol.length();i++){
            // Each element must be an array of at least two numbers read as latitude then
            // longitude. A non-array element fails the cast with ClassCastException, and a missing
            // index throws JSONException.
            JSONArray coords = (JSONArray) pol.get(i);
            LatLng latLng = new LatLng(coords.getDouble(0),coords.getDouble(1));
            points.add(latLng);
        }
        return points;
    }

    /**
     * Builds [[swLat, swLng], [neLat, neLng]]. This is the same latitude-first pair order
     * getLatLngs reads, so the result parses back into the two corner points.
     */
    public JSONArray getJsonArrayFromBound(LatLngBounds bounds) throws JSONException {
        JSONArray previewBoundsArray;
        JSONArray first = new JSONArray();

        first.put(bounds.southwest.latitude);
        first.put(bounds.southwest.longitude);

        JSONArray second = new JSONArray();

        second.put(bounds.northeast.latitude);
        second.put(bounds.northeast.longitude);

        previewBoundsArray = new JSONArray();
        previewBoundsArray.put(first);
        previewBoundsArray.put(second);


        return previewBoundsArray;
    }

    public boolean isPointInPolygon(LatLng point, List<LatLng> vertices) {

        boolean isInsidePolygon = false;
        // Fewer than three vertices cannot enclose an area, so every point counts as outside and
        // no polygon is built.
        if (vertices.size()<3){
            return false;
        }
        else{
            MathPolygon.Builder builder = MathPolygon.Builder();
            for (LatLng singlePoint : vertices) {
                builder.addVertex(singlePoint);
            }
            MathPolygon polygon = builder.build();
            isInsidePolygon = polygon.contains(point);

        }

        return isInsidePolygon;
    }
}
