package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * What falls from the sky: mode "rain", "snow" or "hail", with intensity "light", "regular",
 * "heavy" or "unknown". Both are null when nothing falls.
 */
public class Precipitation {
	/**
	 * Only the three listed modes are checked; any other value makes every is-check false.
	 */
	public String mode;
	public String intensity;

	public boolean isRain() {
		return "rain".equals(mode);
	}

	public boolean isSnow() {
		return "snow".equals(mode);
	}

	public boolean isHail() {
		return "hail".equals(mode);
	}

	/**
	 * {"mode": "rain", "intensity": "light"}; a null node is no precipitation.
	 */
	void readJson(JSONObject json) {
		// Both values are taken as they stand, with no check against the listed ones.
		mode = JsonUtil.getAttribute(json, "mode");
		intensity = JsonUtil.getAttribute(json, "intensity");
	}
}
