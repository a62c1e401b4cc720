package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

import yo.lib.model.yodata.YoString;

/**
 * The sky: cloud cover ("clear", "fair", "partlyCloudy", "mostlyCloudy", "overcast"), the
 * provider's description of it and the precipitation. cloudsNext is the cover that the sky is
 * turning into; the data gives each time one cover, so it is the same as clouds.
 */
public class WeatherSky {
	public YoString clouds = new YoString();
	public YoString cloudsNext = new YoString();
	public YoString description = new YoString();
	public Precipitation precipitation = new Precipitation();

	/**
	 * How far the sky has turned from clouds to cloudsNext: 0, as they are the same.
	 */
	public float getCloudsTransitionPhase() {
		// Always 0, because readJson makes cloudsNext equal to clouds.
		return 0;
	}

	public boolean isOvercast() {
		// Only the cloud cover counts; precipitation doesn't make the sky overcast.
		return "overcast".equals(clouds.value);
	}

	/**
	 * {"clouds": "partlyCloudy", "description": "Light rain", "precipitation": {...}}
	 */
	void readJson(JSONObject json) {
		clouds.value = JsonUtil.getAttribute(json, "clouds");
		// Kept equal to clouds; this is why the transition phase is 0.
		cloudsNext.value = clouds.value;
		description.value = JsonUtil.getAttribute(json, "description");
		precipitation.readJson(JsonUtil.getJson(json, "precipitation"));
	}
}
