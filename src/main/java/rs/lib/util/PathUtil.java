package rs.lib.util;

/**
 * File path helpers.
 */
public class PathUtil {

    /**
     * The text after the last dot of the file name, e.g. "mp3" for "sound/honk.mp3", or null when
     * the name has no dot.
     */
    public static String getExtension(String path) {
        int nameStart = path.lastIndexOf('/') + 1;
        int dot = path.lastIndexOf('.');
        // A dot in a directory name lies before nameStart and is ignored: "a.b/c" gives null.
        if (dot < nameStart) return null;
        return path.substring(dot + 1);
    }
}
