package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' VisibleRegion: the area the map view shows (the stand-in map is never
 * tilted or turned, so its bounds are the view's corners).
 */
public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
