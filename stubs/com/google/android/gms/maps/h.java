package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stands in for the Google Maps camera-change listener under its shrunk name `h`; the app also
 * names it GoogleMap.OnCameraChangeListener, which extends it.
 */
public interface h {
    void onCameraChange(CameraPosition cameraPosition);
}
