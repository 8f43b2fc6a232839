// Stand-in for the Google Maps SDK's GoogleMap: renders nothing; it keeps the map type, camera
// position, markers and UI settings it is given so callers (and the placeholder view) can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final Runnable onChange;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition;

    /** onChange (may be null) runs after the camera or markers change. */
    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
        changed();
    }

    /** Null until moveCamera has been called. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    /** Stand-in only: the markers added so far, in order (read-only view). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }
}
