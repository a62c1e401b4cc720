package rs.lib.astro;

/**
 * Angle helpers for the astronomy code.
 */
public class Util {

	public static double toRadians(double degrees) {
		// E.g. 180 degrees gives π.
		return degrees * Math.PI / 180;
	}
}
