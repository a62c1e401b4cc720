package rs.lib;

import android.util.Log;

/**
 * The app's log: plain messages, severe problems and stack traces.
 */
public class D {
	public static final String TAG = "yo";

	public static void p(String message) {
		Log.d(TAG, message);
	}

	public static void severe(String message) {
		Log.e(TAG, message);
	}

	public static void severeStackTrace() {
		severeStackTrace("stack trace");
	}

	public static void severeStackTrace(String message) {
		Log.e(TAG, message, new Throwable(message));
	}

	public static long getTime() {
		return System.currentTimeMillis();
	}
}
