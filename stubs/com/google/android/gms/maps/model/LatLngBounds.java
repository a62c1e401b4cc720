package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' LatLngBounds: the south-west and north-east corners of an area.
 */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * No check that south lies at or below north; Google Maps throws IllegalArgumentException
     * then.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
