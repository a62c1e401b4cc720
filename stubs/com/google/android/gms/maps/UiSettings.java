package com.google.android.gms.maps;

/**
 * Stands in for Google Maps' UiSettings, with the shrunk name the app calls. The stand-in map
 * has no controls of its own, so there is nothing to switch.
 */
public class UiSettings {

    /**
     * setZoomControlsEnabled: the map draws no zoom controls.
     */
    public void a(boolean enabled) {
    }
}
