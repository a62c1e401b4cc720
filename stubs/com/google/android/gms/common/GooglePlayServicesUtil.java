package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stands in for Google Play services' GooglePlayServicesUtil. There is no Play services app to
 * install or update, so there is no error dialog.
 */
public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Null for every code; the library gives a dialog for errors the user can resolve.
        return null;
    }
}
