// Stand-in for the Google Maps SDK's OnMapReadyCallback: told when SupportMapFragment's map is usable.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
