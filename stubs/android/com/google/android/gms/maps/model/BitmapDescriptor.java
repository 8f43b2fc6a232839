// Stand-in for the Google Maps SDK's BitmapDescriptor: holds the drawable resource id of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the resource id given to BitmapDescriptorFactory.fromResource. */
    public int getResourceId() {
        return resourceId;
    }
}
