package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stands in for the ads library's AdRequest.Builder (shrunk name `e`). The request it builds is
 * never sent, so the location it is given is not kept.
 */
public class e {

    /**
     * setLocation
     */
    public e a(Location location) {
        return this;
    }

    /**
     * build
     */
    public d_2 a() {
        return new d_2();
    }
}
