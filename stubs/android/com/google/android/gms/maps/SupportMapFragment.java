// Stand-in for the Google Maps SDK's SupportMapFragment: no map is drawn; it shows a light green
// placeholder reading "Map" with the camera target and marker titles, and hands out a GoogleMap
// that only records what it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (Looper.myLooper() == Looper.getMainLooper()) updateLabel();
            else main.post(new Runnable() { @Override public void run() { updateLabel(); } });
        }
    });
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private TextView label;

    public SupportMapFragment() {
    }

    /**
     * Unlike the SDK fragment, which draws an interactive map, this stub shows only a light green
     * panel whose text lists the camera target and zoom and each marker's title, or its
     * coordinates when untitled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.rgb(200, 230, 201));
        label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        updateLabel();
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        label = null;
        super.onDestroyView();
    }

    /** Calls callback.onMapReady(map) on the main thread once this fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (getView() != null) post(callback);
        else pending.add(callback);
    }

    private void post(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private void updateLabel() {
        if (label == null) return;
        StringBuilder text = new StringBuilder("Map");
        CameraPosition camera = map.getCameraPosition();
        if (camera != null && camera.target != null) {
            text.append("\nCamera: ").append(camera.target.latitude).append(", ").append(camera.target.longitude)
                    .append(" (zoom ").append(camera.zoom).append(')');
        }
        for (Marker marker : map.getMarkers()) {
            LatLng at = marker.getPosition();
            text.append("\nMarker: ").append(marker.getTitle() != null ? marker.getTitle()
                    : at == null ? "(no title)" : at.latitude + ", " + at.longitude);
        }
        label.setText(text);
    }
}
