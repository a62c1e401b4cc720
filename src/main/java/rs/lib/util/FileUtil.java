package rs.lib.util;

import java.io.Closeable;
import java.io.IOException;

import rs.lib.D;

/**
 * File and stream helpers.
 */
public class FileUtil {

    /**
     * Closes the stream, if any, logging instead of throwing.
     */
    public static void closeSilently(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            // Only IOException is caught; it is logged as severe and never rethrown.
            D.severe("FileUtil.closeSilently(), " + e);
        }
    }
}
