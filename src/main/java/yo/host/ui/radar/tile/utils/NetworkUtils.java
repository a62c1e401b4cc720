/*
 * Static helper that Request.run calls with a tile URL and whose byte array it stores as the
 * result.
 */
package yo.host.ui.radar.tile.utils;

public class NetworkUtils {
    private static final String LOG_TAG = "YoRadar::NetworkUtils";
    private static final byte[] mBuffer = new byte[8192];

    public static byte[] getTileImage(String url) {
        byte[] result = null;
        return result;

    }
}
