// Stand-in for the Google Maps SDK's CameraUpdate: just carries the target CameraPosition.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
