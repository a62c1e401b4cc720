package rs.lib.unit;

/**
 * The weather quantities the user chooses units for, in the order the settings screens list
 * them, with their titles (RsLocale keys) at the same positions. "pressureLevel" is not a unit
 * group: it says whether pressure is shown at sea level or at the location.
 */
public class Aspects {
	/**
	 * ALL and TITLES pair by index: an aspect added to one needs its title at the same position in
	 * the other.
	 */
	public static final String[] ALL = new String[] {
		"temperature",
		"wind_speed",
		"pressure",
		"pressureLevel",
		"distance",
		"rain_rate"
	};

	public static final String[] TITLES = new String[] {
		"Temperature",
		"Wind speed",
		"Pressure",
		"Display pressure for",
		"Distance",
		"Rain rate"
	};

	public static String getTitle(String aspectId) {
		for (int i = 0; i < ALL.length; i++) {
			if (ALL[i].equals(aspectId)) return TITLES[i];
		}
		// Null for an unknown id.
		return null;
	}
}
