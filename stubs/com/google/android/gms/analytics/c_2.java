package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the analytics library's HitBuilders.ScreenViewBuilder (shrunk name `c`): a screen
 * view hit for the tracker.
 */
public class c_2 {

    /**
     * build
     */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
