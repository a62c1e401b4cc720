package com.sdk.restore.core;

import android.util.Log;

/**
 * The log of the code and restore dispatchers, under the tag "Batch".
 */
public final class Logger {

    /**
     * Same tag as the SDK's other logs, so all show under one filter.
     */
    private static final String TAG = "Batch";

    /**
     * Writes the message as an error when the condition does not hold.
     */
    public static void log(boolean condition, String message) {
        // Logs when the condition is false, so pass what should hold.
        if (!condition) {
            Log.e(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
