package yo.lib.model.weather;

import rs.lib.locale.RsLocale;
import rs.lib.time.TimeUtil;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * Writes weather values for the user, in the selected units.
 */
public class WeatherUtil {
	private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
	private static final String[] DIRECTION_NAMES = {"North", "North-northeast", "Northeast", "East-northeast", "East", "East-southeast", "Southeast", "South-southeast",
			"South", "South-southwest", "Southwest", "West-southwest", "West", "West-northwest", "Northwest", "North-northwest"};

	/**
	 * The compass point nearest to the direction, e.g. 230 degrees gives "SW" (short) or
	 * "Southwest", followed by " 230°" with showDegrees.
	 */
	public static String formatWindDirection(float degrees, boolean isShort, boolean showDegrees) {
		// Each of the 16 points covers 22.5°, and rounding picks the nearest one: 230 / 22.5 =
		// 10.2, which rounds to 10, "SW". floorMod folds 360 (index 16) back to "N" and keeps
		// negative degrees in range, e.g. -20 gives -1, which folds to 15, "NNW".
		int i = Math.floorMod(Math.round(degrees / 22.5f), 16);
		String s = RsLocale.get(isShort ? DIRECTIONS[i] : DIRECTION_NAMES[i]);
		if (showDegrees) s += " " + Math.round(degrees) + "\u00b0";
		return s;
	}

	/**
	 * "?" while the temperature is unknown or the weather has expired. Otherwise e.g. "12 °C"
	 * with the postfix, or "12°" with only the degree sign.
	 */
	public static String formatTemperature(Weather weather, boolean showPostfix, boolean showDegreeSign) {
		// have is checked first, as an unread Weather has only unknown values.
		if (!weather.have || weather.isExpired() || weather.temperature.error != null) return "?";
		String s = UnitManager.geti().formatAspect("temperature", weather.temperature.getValue(), showPostfix);
		// The postfix already holds the unit, so the degree sign is added only without it.
		if (showDegreeSign && !showPostfix) s += "\u00b0";
		return s;
	}

	/**
	 * The pressure with its unit, e.g. "1013 mbar".
	 */
	public static String formatPressureValue(Weather weather) {
		return UnitManager.geti().formatAspect("pressure", weather.pressure.getValue(), true);
	}

	/**
	 * Seconds since the weather's update time; -1 when there is no weather.
	 */
	public static long getWeatherAgeSec(Weather weather) {
		if (!weather.have || weather.updateTime == null) return -1;
		long ageMs = TimeUtil.createGmt().getTime() - weather.updateTime.getTime();
		// A future update time gives 0, so -1 only ever means no weather.
		return Math.max(0, ageMs / 1000);
	}

	/**
	 * How long ago the weather was updated, e.g. "5 min ago" or "2 h ago"; empty when there is
	 * no weather.
	 */
	public static String formatUpdateTime(Weather weather) {
		long ageSec = getWeatherAgeSec(weather);
		if (ageSec == -1) return "";
		// Integer division rounds down: 3599 s is "59 min ago", 7199 s is "1 h ago".
		long minutes = ageSec / 60;
		if (minutes < 60) return RsLocale.format("{0} min ago", minutes);
		return RsLocale.format("{0} h ago", minutes / 60);
	}
}
