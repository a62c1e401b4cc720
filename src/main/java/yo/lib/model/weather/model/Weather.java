package yo.lib.model.weather.model;

import java.util.Date;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

import yo.lib.model.yodata.YoNumber;

/**
 * The weather at one place and time: current weather or a forecast point. Values are in the
 * server's ("cwf") units. A Weather that has not been read from data has have false and every
 * value unknown.
 */
public class Weather {
	/**
	 * Set only by readJson; formatTemperature and getWeatherAgeSec check it before using any
	 * value.
	 */
	public boolean have = false;
	/**
	 * The provider that the data comes from, e.g. "metar".
	 */
	public String providerId;
	/**
	 * The provider's page for this weather, or null.
	 */
	public WeatherLink link;
	/**
	 * GMT time of the observation or forecast.
	 */
	public Date updateTime;
	/**
	 * GMT time from which the data is too old to show; null for never.
	 */
	public Date expirationTime;
	public YoNumber temperature = new YoNumber();
	public YoNumber feelsLikeTemperature = new YoNumber();
	public WeatherSky sky = new WeatherSky();
	public Wind wind = new Wind();
	public Pressure pressure = new Pressure();
	public Visibility visibility = new Visibility();
	/**
	 * Relative humidity, in percent.
	 */
	public YoNumber humidity = new YoNumber();
	public YoNumber dewPoint = new YoNumber();

	public boolean isExpired() {
		// after is strict, so the exact expiration moment is not yet expired; a null time never
		// expires.
		return expirationTime != null && TimeUtil.createGmt().after(expirationTime);
	}

	/**
	 * Reads a weather node of the server's answer, e.g. {"temperature": 14.2, "feelsLike": 13,
	 * "sky": {...}, "wind": {...}, "pressure": {...}, "visibility": 10, "humidity": 76,
	 * "dewPoint": 7}. Values it lacks stay unknown.
	 */
	public void readJson(JSONObject json) {
		// readJson sets have even when the node lacks every value. It doesn't touch providerId,
		// link, updateTime or expirationTime, which keep their values.
		have = true;
		temperature.setValue(JsonUtil.getFloat(json, "temperature"));
		feelsLikeTemperature.setValue(JsonUtil.getFloat(json, "feelsLike"));
		sky.readJson(JsonUtil.getJson(json, "sky"));
		wind.readJson(JsonUtil.getJson(json, "wind"));
		pressure.readJson(JsonUtil.getJson(json, "pressure"));
		// Visibility is a plain number in km, not a node like pressure.
		visibility.setValue(JsonUtil.getFloat(json, "visibility"));
		humidity.setValue(JsonUtil.getFloat(json, "humidity"));
		dewPoint.setValue(JsonUtil.getFloat(json, "dewPoint"));
	}
}
