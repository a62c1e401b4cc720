package yo.skyeraser.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * util class for threading activities
 */
public final class ThreadUtils {

	/**
	 * Bound to the main looper when the class loads, so scheduleOnMain works from any thread.
	 */
	private static final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

	private ThreadUtils() {
	}

	/**
	 * schedules runnable on main (UI) thread
	 */
	public static void scheduleOnMain(Runnable runnable) {
		uiThreadHandler.post(runnable);
	}
}
