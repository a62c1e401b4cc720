package com.sdk.restore.internal;

import android.util.Log;

/**
 * The SDK's log, under the tag "Batch". Debug lines are written only while debug is set (the
 * configuration's debug flag, see Batch.initialize).
 */
public final class Log2 {

    private static final String TAG = "Batch";

    /**
     * Off by default. Only logDebug reads it; warnings and errors are always written.
     */
    public static boolean debug = false;

    public static void logDebug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void logWarning(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    /**
     * Writes the message at assert level when the condition does not hold.
     */
    public static void logAssert(boolean condition, String message) {
        if (!condition) {
            // Assert is the highest log priority, so the line shows even when lower levels are
            // filtered out.
            Log.println(Log.ASSERT, TAG, message);
        }
    }
}
