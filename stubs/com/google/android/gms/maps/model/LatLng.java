package com.google.android.gms.maps.model;

/**
 * Stands in for Google Maps' LatLng: a place in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given, while Google's LatLng clamps latitude to ±90 and wraps longitude into
        // -180..180.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
