package yo.skyeraser.utils;

/**
 * The private constructor makes this a holder of static helpers only.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	/**
	 * return simple class name object or null if object is null
	 */
	public static String getSimpleClassName(final Object inObject) {
		return inObject == null ? null : inObject.getClass().getSimpleName();
	}
}
