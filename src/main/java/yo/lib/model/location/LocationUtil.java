package yo.lib.model.location;

/**
 * Helpers for location ids.
 */
public class LocationUtil {

	/**
	 * The app's form of a location id: a geonames id without the "gn:" prefix and blanks that the
	 * search server may send, e.g. " gn:2643743" gives "2643743".
	 */
	public static String normalizeId(String id) {
		if (id == null) return null;
		// Trimmed first, so the prefix check sees no leading blanks.
		id = id.trim();
		if (id.startsWith("gn:")) id = id.substring(3);
		return id;
	}
}
