// Stand-in for the Google Maps SDK's Marker: what GoogleMap.addMarker returns; keeps position and title.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker; not part of the SDK's API. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
