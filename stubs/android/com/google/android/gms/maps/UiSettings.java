// Stand-in for the Google Maps SDK's UiSettings: keeps the gesture flags (both on by default).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomGestures = true;
    private boolean rotateGestures = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }
}
