package com.valnonix.sdk.util;

import android.util.Log;

/**
 * The log of the offer controller, under the tag "Batch".
 */
public class Log2 {
	private static final String TAG = "Batch";

	/**
	 * Same "Batch" tag as the SDK's other logs, so they show together.
	 */
	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
