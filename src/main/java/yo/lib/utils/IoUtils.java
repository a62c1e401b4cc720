package yo.lib.utils;

import java.io.Closeable;

import rs.lib.util.FileUtil;

/**
 * Stream helpers of the landscape and photo code.
 */
public class IoUtils {
	/**
	 * Closes the stream, if any, logging instead of throwing.
	 */
	public static void closeSilently(Closeable stream) {
		// The closing and the logging are done by FileUtil.
		FileUtil.closeSilently(stream);
	}
}
