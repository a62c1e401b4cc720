package yo.skyeraser.utils;

import java.io.File;

/**
 * File helpers of the sky eraser.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteDirectory(File file) {
        // listFiles gives null for a plain file, which is then just deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        // Children go first, because File.delete removes a folder only when it is empty.
        file.delete();
    }
}
