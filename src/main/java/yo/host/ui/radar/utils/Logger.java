package yo.host.ui.radar.utils;

import android.util.Log;

/**
 * Wrapper around Log.v/e so that logging can be switched off in one place.
 */
public class Logger {

    private static boolean sIsEnabled = true;

    /**
     * Formatting happens only when logging is enabled, so disabled logging skips the String.format
     * cost.
     */
    public static void v(String tag, String format, Object... data) {
        if (sIsEnabled) {
            Log.v(tag, String.format(format, data));
        }
    }

    public static void e(String tag, String format, Object... data) {
        if (sIsEnabled) {
            Log.e(tag, String.format(format, data));
        }
    }
}
