// Stand-in for Google Play services' GoogleMap: keeps the shapes it is given and the camera
// bounds, which the map view of SupportMapFragment draws and turns taps into LatLng with.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final View view;
    final List<Object> shapes = new ArrayList<Object>();
    LatLngBounds camera = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 180));
    OnMapClickListener onMapClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.cameraBounds(view.getWidth(), view.getHeight());
        view.invalidate();
    }

    /**
     * Only stored in this stub, which draws no location dot and checks no permission, unlike
     * Google Maps, which throws SecurityException when the app lacks location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        shapes.clear();
        view.invalidate();
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, shapes, view);
        shapes.add(polygon);
        view.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        shapes.add(polyline);
        view.invalidate();
        return polyline;
    }
}
