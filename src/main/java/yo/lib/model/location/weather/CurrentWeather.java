package yo.lib.model.location.weather;

import java.util.Date;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

import yo.lib.model.weather.model.Weather;

/**
 * The current weather of a location, from its "current" request (metar). The answer is
 * {"providerId", "stationId", "updateTime", "link", "cacheAgeSec", "weather": {...}}. The weather
 * counts as expired some hours after its update time.
 */
public class CurrentWeather {
	private static final long EXPIRATION_AGE_MS = 2 * 3600 * 1000L;
	/**
	 * For views that update rarely, e.g. widgets, where older weather is better than none.
	 */
	private static final long PRESENTATION_SAFE_EXPIRATION_AGE_MS = 6 * 3600 * 1000L;

	public WeatherRecord metar;
	/**
	 * Replaced by a new object on each read, on the location's thread.
	 */
	public Weather weather = new Weather();
	public boolean presentationSafeExpirationAge = false;

	CurrentWeather(LocationWeather host) {
		metar = new WeatherRecord(host, "current");
	}

	public void setAutoUpdate(boolean b) {
		metar.setAutoUpdate(b);
	}

	public void reload(boolean force) {
		metar.reload(force);
	}

	void setNode(JSONObject node) {
		metar.setNode(node);
		Weather w = new Weather();
		JSONObject data = metar.getData();
		if (data != null) {
			w.readJson(JsonUtil.getJson(data, "weather"));
			WeatherRecord.readSource(w, data);
			long age = presentationSafeExpirationAge ? PRESENTATION_SAFE_EXPIRATION_AGE_MS : EXPIRATION_AGE_MS;
			w.expirationTime = new Date(w.updateTime.getTime() + age);
		}
		weather = w;
	}
}
