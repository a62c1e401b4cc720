package com.google.android.gms.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ae;

/**
 * Stands in for Google Play services' SupportErrorDialogFragment: a support-v4 dialog fragment
 * that shows a given error dialog.
 */
public class SupportErrorDialogFragment extends DialogFragment {
    private Dialog myDialog;

    public static SupportErrorDialogFragment newInstance(Dialog dialog) {
        SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
        fragment.myDialog = dialog;
        return fragment;
    }

    /**
     * show(manager, tag) with the app's fragment manager `ae`, which hands on to the framework's
     * manager and can't hold a support-v4 fragment: the error dialog shows by itself.
     */
    public void show(ae manager, String tag) {
        myDialog.show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return myDialog;
    }
}
