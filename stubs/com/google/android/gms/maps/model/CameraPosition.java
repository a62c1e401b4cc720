package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' CameraPosition: the place in the view's centre and the zoom level.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
