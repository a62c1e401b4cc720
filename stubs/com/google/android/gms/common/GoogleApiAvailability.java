package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for Google Play services' GoogleApiAvailability: the availability check `b`
 * under its own name (b.a() answers this instance). It always answers SUCCESS, so there is never
 * an error to show.
 */
public class GoogleApiAvailability extends b_2 {
    private static final GoogleApiAvailability ourInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return ourInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return a(context);
    }

    /**
     * There is no Play services error dialog, so none is shown.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
