package yo.lib.model.location.weather;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

import yo.lib.model.weather.model.Weather;

/**
 * The forecast of a location, from its "forecast" request. The answer is {"providerId",
 * "updateTime", "link", "cacheAgeSec", "points": [{"start": .., "end": .. (GMT), "weather": {...}},
 * ...]}, the points in time order.
 */
public class ForecastWeather extends WeatherRecord {
	/**
	 * Replaced by a new list on each read, on the location's thread.
	 */
	private ArrayList<WeatherPoint> myPoints = new ArrayList<WeatherPoint>();

	ForecastWeather(LocationWeather host) {
		super(host, "forecast");
	}

	/**
	 * The point whose interval holds the GMT time, or null.
	 */
	public WeatherPoint findForecastPointForGmt(Date gmt) {
		for (WeatherPoint point : myPoints) {
			if (!gmt.before(point.getStart()) && gmt.before(point.getEnd())) return point;
		}
		return null;
	}

	@Override
	void setNode(JSONObject node) {
		super.setNode(node);
		ArrayList<WeatherPoint> points = new ArrayList<WeatherPoint>();
		JSONObject data = getData();
		JSONArray array = JsonUtil.getArray(data, "points");
		WeatherPoint previous = null;
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = (JSONObject) JsonUtil.get(array, i);
			Weather weather = new Weather();
			weather.readJson(JsonUtil.getJson(json, "weather"));
			readSource(weather, data);
			WeatherPoint point = new WeatherPoint(TimeUtil.parseIsoDateAndTime(JsonUtil.getAttribute(json, "start")),
					TimeUtil.parseIsoDateAndTime(JsonUtil.getAttribute(json, "end")), weather);
			if (previous != null) previous.myNext = point;
			previous = point;
			points.add(point);
		}
		myPoints = points;
	}
}
