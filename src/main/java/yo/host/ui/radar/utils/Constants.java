/*
 * Declares one constant, a tag string for log output.
 */
package yo.host.ui.radar.utils;

public interface Constants {

    public static final String LOG_TAG = "YoRadar";
}
