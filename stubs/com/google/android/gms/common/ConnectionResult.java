package com.google.android.gms.common;

/**
 * Stands in for Google Play services' ConnectionResult, the error a failed connection to Play
 * services reports. Play services are not rebuilt: the app finds the device's position through
 * the framework's location service, which has no such errors, so nothing makes one.
 */
public class ConnectionResult {
}
