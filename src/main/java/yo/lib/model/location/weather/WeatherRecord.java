package yo.lib.model.location.weather;

import org.json.JSONObject;

import rs.lib.RsSystemContext;
import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.StationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.weather.WeatherLoadTask;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.WeatherRequest;
import yo.lib.model.weather.WeatherRequestAutoUpdater;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.WeatherLink;

/**
 * One weather request of a location, "current" or "forecast": the request it sends, its
 * auto-updater, and the cache node last read for it. Loads and the updater run on the main
 * thread, so the calls here hand them over to it.
 */
public class WeatherRecord {
	final LocationWeather myHost;
	private final String myRequestId;
	private WeatherRequestAutoUpdater myAutoUpdater;
	private JSONObject myNode;

	WeatherRecord(LocationWeather host, String requestId) {
		myHost = host;
		myRequestId = requestId;
	}

	public WeatherRequestAutoUpdater getAutoUpdater() {
		if (myAutoUpdater == null) {
			myAutoUpdater = new WeatherRequestAutoUpdater();
			myAutoUpdater.name = myRequestId;
			myAutoUpdater.setRequest(createRequest());
		}
		return myAutoUpdater;
	}

	public void setAutoUpdate(final boolean b) {
		final WeatherRequestAutoUpdater updater = getAutoUpdater();
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				updater.run(b);
			}
		});
	}

	/**
	 * Loads the request, unless a load of it is running already. Without force, a cached answer
	 * that is still fresh is kept.
	 */
	public void reload(final boolean force) {
		final WeatherRequest request = createRequest();
		if (request == null) return;
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				if (WeatherManager.geti().findLoadTask(request.locationId, request.requestId) != null) return;
				WeatherLoadTask task = new WeatherLoadTask(request);
				task.setForce(force);
				task.start();
			}
		});
	}

	/**
	 * The provider that the loaded weather comes from; null before any.
	 */
	public String getDataProviderId() {
		return JsonUtil.getAttribute(getData(), "providerId");
	}

	/**
	 * Null while the location has no id.
	 */
	WeatherRequest createRequest() {
		String locationId = myHost.getLocationId();
		if (locationId == null) return null;
		WeatherRequest request = new WeatherRequest(locationId, myRequestId);
		request.providerId = WeatherManager.geti().findProviderId(myRequestId, locationId);
		if ("current".equals(myRequestId)) {
			LocationInfo info = LocationInfoCollection.geti().get(locationId);
			StationInfo station = info != null ? info.getStationInfo() : null;
			if (station != null) {
				request.stationId = station.getId();
				request.providerId = station.getProviderId();
			}
		}
		return request;
	}

	/**
	 * The location or a provider changed, so the updater follows the new request.
	 */
	void updateRequest() {
		if (myAutoUpdater != null) myAutoUpdater.setRequest(createRequest());
	}

	void setNode(JSONObject node) {
		myNode = node;
	}

	/**
	 * The server's last good answer, or null.
	 */
	JSONObject getData() {
		return JsonUtil.getJson(myNode, "data");
	}

	void dispose() {
		final WeatherRequestAutoUpdater updater = myAutoUpdater;
		if (updater == null) return;
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				updater.dispose();
			}
		});
	}

	/**
	 * Copies what the answer says of its source into the weather: {"providerId": "metar",
	 * "updateTime": "2013-01-05T15:00:00Z" (GMT), "link": "https://..."}.
	 */
	static void readSource(Weather weather, JSONObject data) {
		weather.providerId = JsonUtil.getAttribute(data, "providerId");
		String url = JsonUtil.getAttribute(data, "link");
		weather.link = url != null ? new WeatherLink(url) : null;
		weather.updateTime = TimeUtil.parseIsoDateAndTime(JsonUtil.getAttribute(data, "updateTime"));
	}
}
