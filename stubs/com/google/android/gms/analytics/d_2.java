package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the analytics library's HitBuilders.EventBuilder (shrunk name `d`): an event hit
 * (category, action, label) for the tracker.
 */
public class d_2 {
    private Map<String, String> myHit = new HashMap<String, String>();

    public d_2() {
        myHit.put("&t", "event");
    }

    /**
     * setCategory
     */
    public d_2 a(String category) {
        myHit.put("&ec", category);
        return this;
    }

    /**
     * setAction
     */
    public d_2 b(String action) {
        myHit.put("&ea", action);
        return this;
    }

    /**
     * setLabel
     */
    public d_2 c(String label) {
        myHit.put("&el", label);
        return this;
    }

    /**
     * build
     */
    public Map<String, String> a() {
        return new HashMap<String, String>(myHit);
    }
}
