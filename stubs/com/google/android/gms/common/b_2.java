package com.google.android.gms.common;

import android.content.Context;

/**
 * Stands in for Google Play services' availability check under its shrunk name `b`; the app also
 * names it GoogleApiAvailability, which extends it, and `a()` answers that one instance. Play
 * services are not rebuilt: the device position comes from the framework's location service
 * (GoogleGeoLocationMonitor), so the check always answers SUCCESS and the app takes its
 * geo-location path.
 */
public class b_2 {

    /**
     * getInstance
     */
    public static b_2 a() {
        return GoogleApiAvailability.getInstance();
    }

    /**
     * isGooglePlayServicesAvailable
     */
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
