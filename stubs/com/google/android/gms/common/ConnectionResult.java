package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stands in for Google Play services' ConnectionResult, the error a failed connection to Play
 * services reports, and the status codes (SUCCESS) that GoogleApiAvailability answers. Play
 * services are not rebuilt: the app finds the device's position through the framework's location
 * service, which has no such errors, so nothing makes one; a result would have no resolution.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int myErrorCode;

    public ConnectionResult(int errorCode) {
        myErrorCode = errorCode;
    }

    /**
     * hasResolution: there is no Play services app to resolve anything.
     */
    public boolean a() {
        return false;
    }

    /**
     * getErrorCode
     */
    public int c() {
        return myErrorCode;
    }

    /**
     * Nothing to start, as there is no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
