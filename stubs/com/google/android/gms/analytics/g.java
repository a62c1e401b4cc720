package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stands in for the analytics library's tracker (shrunk name `g`; the app also names it Tracker,
 * which extends it). Analytics are not rebuilt: the tracker sends nothing.
 */
public class g {

    /**
     * setScreenName
     */
    public void a(String screenName) {
    }

    /**
     * send: the hit is dropped.
     */
    public void a(Map<String, String> hit) {
    }
}
