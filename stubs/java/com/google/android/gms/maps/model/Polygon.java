// Stand-in for Google Play services' Polygon: a shape that the stand-in GoogleMap keeps and its
// map view draws.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final List<LatLng> points;
    private final int strokeColor;
    private final float strokeWidth;
    private final List<Object> shapes;
    private final View mapView;
    private int fillColor;

    public Polygon(PolygonOptions options, List<Object> shapes, View mapView) {
        this.points = new ArrayList<LatLng>(options.points);
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
        this.shapes = shapes;
        this.mapView = mapView;
    }

    public void remove() {
        shapes.remove(this);
        mapView.invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        mapView.invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void draw(Canvas canvas, LatLngBounds camera) {
        // Latitude runs evenly down the view here, not in the Mercator projection of Google Maps,
        // so shapes far from the equator look flatter.
        Path path = ShapePath.of(points, camera, canvas.getWidth(), canvas.getHeight());
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
