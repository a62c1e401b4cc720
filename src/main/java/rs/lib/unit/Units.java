package rs.lib.unit;

import java.util.HashMap;

/**
 * How units are written: the short name shown in summaries, the postfix written after a value
 * (both RsLocale keys) and the number of fraction digits a formatted value keeps.
 */
public class Units {
	/**
	 * Each entry is {short name, postfix, fraction digits}, read at indexes 0, 1 and 2. An unknown
	 * id throws NullPointerException in the getters.
	 */
	private static final HashMap<String, Object[]> ourUnits = new HashMap<String, Object[]>();

	static {
		add("c", "\u00b0C", "\u00b0C", 0);
		add("f", "\u00b0F", "\u00b0F", 0);

		add("mps", "m/s", "m/s", 0);
		add("kph", "km/h", "km/h", 0);
		add("mph", "mph", "mph", 0);
		add("knot", "knots", "kn", 0);

		add("mbar", "mbar", "mbar", 0);
		add("hpa", "hPa", "hPa", 0);
		// Short name and postfix may differ: listed as "mmHg", written after a value as "mm".
		add("mm_hg", "mmHg", "mm", 0);
		// 1 inHg is about 33.9 mbar, so two digits keep about a third of a millibar.
		add("in_hg", "inHg", "in", 2);

		add("km", "km", "km", 1);
		add("mile", "miles", "mi", 1);

		add("mm_h", "mm/h", "mm/h", 1);
		add("in_h", "in/h", "in/h", 2);
	}

	public static String getShortName(String unitId) {
		return (String) ourUnits.get(unitId)[0];
	}

	public static String getPostfix(String unitId) {
		return (String) ourUnits.get(unitId)[1];
	}

	static int getFractionDigits(String unitId) {
		return (Integer) ourUnits.get(unitId)[2];
	}

	private static void add(String unitId, String shortName, String postfix, int fractionDigits) {
		ourUnits.put(unitId, new Object[] {shortName, postfix, fractionDigits});
	}
}
