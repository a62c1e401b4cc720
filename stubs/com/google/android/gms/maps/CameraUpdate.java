package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stands in for Google Maps' CameraUpdate: a change that GoogleMap applies to its camera.
 */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition camera);
}
