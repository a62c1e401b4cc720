package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stands in for Google Maps' CameraUpdateFactory, with the shrunk name the app calls (a = zoomTo).
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera) {
                return new CameraPosition(latLng, camera.zoom);
            }
        };
    }

    /**
     * zoomTo
     */
    public static CameraUpdate a(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera) {
                // The zoom is kept as given; Google's map clamps it to its own lowest and highest
                // level.
                return new CameraPosition(camera.target, zoom);
            }
        };
    }
}
