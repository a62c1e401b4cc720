package yo.lib.model.weather;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.locale.RsLocale;
import rs.lib.util.RsUtil;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * Holds the weather that has been loaded, as one cache node per location and request (see
 * RequestNodeAccess), the loads that are running, and the providers that the settings chose
 * (null for the server's choice). Used on the main thread.
 */
public class WeatherManager {
	/**
	 * Event types of onChange.
	 */
	public static final String CHANGE = "change";
	public static final String PROVIDER_CHANGE = "providerChange";

	/**
	 * Display names of the provider ids; an id not listed here gets null from getProviderName.
	 */
	private static final HashMap<String, String> PROVIDER_NAMES = new HashMap<String, String>();
	static {
		PROVIDER_NAMES.put("metar", "METAR");
		PROVIDER_NAMES.put("owm", "OpenWeatherMap");
		PROVIDER_NAMES.put("wunderground", "Weather Underground");
		PROVIDER_NAMES.put("yrno", "yr.no");
		PROVIDER_NAMES.put("nws", "NWS");
	}

	private static WeatherManager ourInstance;

	/**
	 * Made on the first call; synchronized so that two threads can't each make their own instance.
	 */
	public static synchronized WeatherManager geti() {
		if (ourInstance == null) {
			ourInstance = new WeatherManager();
		}
		return ourInstance;
	}

	/**
	 * The name to show for a provider id; "" is the default provider, and an unknown id gives
	 * null.
	 */
	public static String getProviderName(String id) {
		// Checked before the map, which has no "" entry.
		if ("".equals(id)) return RsLocale.get("Default");
		return PROVIDER_NAMES.get(id);
	}

	/**
	 * CHANGE, with the WeatherRequest whose node was written as data, after each load; or
	 * PROVIDER_CHANGE.
	 */
	public Signal onChange = new Signal();

	private HashMap<String, JSONObject> myNodes = new HashMap<String, JSONObject>();
	private ArrayList<WeatherLoadTask> myLoadTasks = new ArrayList<WeatherLoadTask>();
	private String myCurrentProviderId;
	private String myForecastProviderId;
	private String myUsaForecastProviderId;

	/**
	 * The running load of this location and request, or null.
	 */
	public WeatherLoadTask findLoadTask(String locationId, String requestId) {
		// The list holds only the running loads: added in doStart, removed when the load finishes
		// or is cancelled.
		for (WeatherLoadTask task : myLoadTasks) {
			WeatherRequest request = task.getRequest();
			if (RsUtil.equal(request.locationId, locationId) && RsUtil.equal(request.requestId, requestId)) return task;
		}
		return null;
	}

	/**
	 * Null when nothing was loaded yet, unless create is set.
	 */
	public JSONObject getRequestNode(String locationId, String requestId, boolean create) {
		// The key is "locationId/requestId", e.g. "2643743/current"; onLoadFinish builds the same
		// key.
		String key = locationId + "/" + requestId;
		JSONObject node = myNodes.get(key);
		if (node == null && create) {
			node = new JSONObject();
			myNodes.put(key, node);
		}
		return node;
	}

	public void setCurrentProviderId(String id) {
		// Setting the same id again sends no PROVIDER_CHANGE; the other two setters do the same.
		if (RsUtil.equal(myCurrentProviderId, id)) return;
		myCurrentProviderId = id;
		onChange.dispatch(new Event(PROVIDER_CHANGE));
	}

	public void setForecastProviderId(String id) {
		if (RsUtil.equal(myForecastProviderId, id)) return;
		myForecastProviderId = id;
		onChange.dispatch(new Event(PROVIDER_CHANGE));
	}

	/**
	 * The forecast provider for locations in the USA, e.g. "nws"; null to use the general one.
	 */
	public void setUsaForecastProviderId(String id) {
		if (RsUtil.equal(myUsaForecastProviderId, id)) return;
		myUsaForecastProviderId = id;
		onChange.dispatch(new Event(PROVIDER_CHANGE));
	}

	/**
	 * The provider that a request of the location should ask for; null for the server's choice.
	 */
	public String findProviderId(String requestId, String locationId) {
		// The current weather ignores the USA setting; only forecasts use it.
		if ("current".equals(requestId)) return myCurrentProviderId;
		// The location is looked up only when a USA provider is set; an unknown location gets the
		// general forecast provider.
		if (myUsaForecastProviderId != null) {
			LocationInfo info = LocationInfoCollection.geti().get(locationId);
			if (info != null && info.isUsa()) return myUsaForecastProviderId;
		}
		return myForecastProviderId;
	}

	void addLoadTask(WeatherLoadTask task) {
		myLoadTasks.add(task);
	}

	void removeLoadTask(WeatherLoadTask task) {
		myLoadTasks.remove(task);
	}

	/**
	 * Writes the node of a finished load, before the task tells its listeners.
	 */
	void onLoadFinish(WeatherRequest request, JSONObject answer, Exception error) {
		// Read before the put replaces it, so a failed load can carry its data over.
		JSONObject previousNode = getRequestNode(request.locationId, request.requestId, false);
		myNodes.put(request.locationId + "/" + request.requestId, RequestNodeAccess.createNode(request, answer, error, previousNode));
		// Sent for failed loads too, as the node now holds the error.
		onChange.dispatch(new Event(CHANGE, request));
	}
}
