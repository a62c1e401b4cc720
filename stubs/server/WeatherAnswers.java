package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's server (see YoServerReplacement): answers the weather
 * requests that yo.lib.model.weather.WeatherRequest builds,
 * request=weather&type=current|forecast&location=ID[&provider=..][&station=..], from the file
 * data/weather/ID.json. The file holds a location's current weather and its forecast as a list of
 * 12-hour points; the answer dates the observation ageMin minutes back from now and starts the
 * forecast at today's midnight GMT; the current weather comes from the provider and station
 * asked for. The replacement has no cache, so nocache changes nothing.
 */
public class WeatherAnswers {
	private static final long HOUR_MS = 3600 * 1000L;
	private static final long POINT_MS = 12 * HOUR_MS;

	/**
	 * The answer's JSON text, or null when the request is not a weather request or there is no
	 * data for the location.
	 */
	public static String answer(Map<String, String> params, File dataDir) {
		if (!"weather".equals(params.get("request"))) return null;
		String type = params.get("type");
		String locationId = params.get("location");
		if (locationId == null || !locationId.matches("[\\w-]+")) return null;
		File file = new File(new File(dataDir, "weather"), locationId + ".json");
		if (!file.exists()) return null;
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			long now = System.currentTimeMillis();
			if ("current".equals(type)) return answerCurrent(data.getJSONObject("current"), params.get("provider"), params.get("station"), now);
			if ("forecast".equals(type)) return answerForecast(data.getJSONObject("forecast"), now);
			return null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(file + ": " + e);
		}
	}

	private static String answerCurrent(JSONObject current, String providerId, String stationId, long now) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("providerId", providerId != null ? providerId : current.getString("providerId"));
		answer.put("stationId", stationId != null ? stationId : current.getString("stationId"));
		answer.put("updateTime", formatGmt(now - current.getInt("ageMin") * 60 * 1000L));
		answer.put("link", current.getString("link"));
		answer.put("cacheAgeSec", current.getInt("cacheAgeSec"));
		answer.put("weather", current.getJSONObject("weather"));
		return answer.toString();
	}

	private static String answerForecast(JSONObject forecast, long now) throws JSONException {
		long start = now - now % (24 * HOUR_MS);
		JSONObject answer = new JSONObject();
		answer.put("providerId", forecast.getString("providerId"));
		answer.put("updateTime", formatGmt(now - now % HOUR_MS));
		answer.put("link", forecast.getString("link"));
		answer.put("cacheAgeSec", forecast.getInt("cacheAgeSec"));
		JSONArray weathers = forecast.getJSONArray("points");
		JSONArray points = new JSONArray();
		for (int i = 0; i < weathers.length(); i++) {
			JSONObject point = new JSONObject();
			point.put("start", formatGmt(start + i * POINT_MS));
			point.put("end", formatGmt(start + (i + 1) * POINT_MS));
			point.put("weather", weathers.getJSONObject(i));
			points.put(point);
		}
		answer.put("points", points);
		return answer.toString();
	}

	private static String formatGmt(long ms) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(ms));
	}
}
