// Stand-in for Google Play services' SupportMapFragment: its view is a plain drawing of the
// shapes on the map (no tiles); a tap on it reaches the map's OnMapClickListener as the LatLng
// under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvas canvas = new MapCanvas(inflater.getContext());
        map = new GoogleMap(canvas);
        canvas.map = map;
        deliverMap();
        return canvas;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (map != null) {
            deliverMap();
        }
    }

    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(pendingCallbacks);
                pendingCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    private static class MapCanvas extends View {

        private GoogleMap map;

        MapCanvas(Context context) {
            super(context);
            setBackgroundColor(0xFFE8E4D8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Object shape : map.shapes) {
                if (shape instanceof Polygon) {
                    ((Polygon) shape).draw(canvas, map.camera);
                } else {
                    ((Polyline) shape).draw(canvas, map.camera);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch that ends counts as a tap in this stub, even at the end of a drag or long
            // press, while Google Maps sends only plain clicks to OnMapClickListener.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
                // x runs west to east, y north to south across the camera bounds.
                double longitude = map.camera.southwest.longitude
                        + event.getX() / getWidth() * (map.camera.northeast.longitude - map.camera.southwest.longitude);
                double latitude = map.camera.northeast.latitude
                        - event.getY() / getHeight() * (map.camera.northeast.latitude - map.camera.southwest.latitude);
                map.onMapClickListener.onMapClick(new LatLng(latitude, longitude));
            }
            return true;
        }
    }
}
