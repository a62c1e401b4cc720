package rs.lib;

import android.util.Log;

/**
 * The app's log: plain messages, severe problems and stack traces.
 */
public class D {
	public static final String TAG = "yo";

	public static boolean debug = false;
	/**
	 * Stretches animation time: scripts' delays are multiplied by it and speeds divided, so 2
	 * plays the stage at half speed.
	 */
	public static float slowFactor = 1;
	/**
	 * Hours that a one-inch drag moves the time by in virtual reality mode; NaN keeps the usual
	 * rate.
	 */
	public static float dragHoursPerInch = Float.NaN;

	public static boolean TRACE_WEATHER_AUTO_UPDATE = false;
	public static boolean TRACE_WIDGET = false;
	public static boolean TRACE_TEXTURE_MANAGEMENT = false;

	public static boolean NO_WEATHER_AUTO_UPDATE = false;
	public static boolean KEEP_BITMAPS_IN_MEMORY = false;
	public static boolean AVOID_GL_CONTEXT_LOSS_WHEN_POSSIBLE = true;
	public static boolean HACK_BLOCK_GL_SURFACE_PAUSE_AND_RESUME_TO_AVOID_CONEXT_LOSS = false;

	/**
	 * Loader threads started and still running, reported when no more threads can be made.
	 */
	public static int threadTotalCount = 0;
	public static int threadRunningCount = 0;

	public static void p(String message) {
		Log.d(TAG, message);
	}

	public static void severe(String message) {
		Log.e(TAG, message);
	}

	public static void severe(Throwable e) {
		// String.valueOf gives "null" for a null throwable instead of throwing.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void severe(String message, Throwable e) {
		Log.e(TAG, message, e);
	}

	public static void severeStackTrace() {
		severeStackTrace("stack trace");
	}

	public static void severeStackTrace(String message) {
		// A new Throwable logs the current stack without anything being thrown.
		Log.e(TAG, message, new Throwable(message));
	}

	public static long getTime() {
		// Wall-clock time, which jumps when the device clock is changed, so it is not suited to
		// measuring durations.
		return System.currentTimeMillis();
	}
}
