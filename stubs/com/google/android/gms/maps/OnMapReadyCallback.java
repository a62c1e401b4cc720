package com.google.android.gms.maps;

/**
 * Stands in for Google Maps' OnMapReadyCallback: told the map once the map view is laid out.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
