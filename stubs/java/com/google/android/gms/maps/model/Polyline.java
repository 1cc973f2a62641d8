// Stand-in for Google Play services' Polyline: a line that the stand-in GoogleMap keeps and its
// map view draws.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void draw(Canvas canvas, LatLngBounds camera) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(ShapePath.of(points, camera, canvas.getWidth(), canvas.getHeight()), paint);
    }
}
