package com.android.deskclock.provider;

import android.net.Uri;

import yo.app.BuildConfig;

/**
 * The alarm provider's contract (the shrunk code's `d`, written d_2): `j` is the content URI of
 * the alarms table of YoAppContentProvider.
 */
public interface d_2 {
	Uri j = Uri.parse("content://" + BuildConfig.AUTHORITY + "/alarms");
}
