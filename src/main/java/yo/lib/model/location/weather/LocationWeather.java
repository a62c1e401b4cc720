package yo.lib.model.location.weather;

import org.json.JSONObject;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;
import rs.lib.util.RsUtil;

import yo.lib.model.location.Location;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.WeatherRequest;

/**
 * The weather of a Location: its current weather and forecast, for the location's resolved id.
 * The WeatherManager's cache lives on the main thread; what it holds for the location is read on
 * the thread that made the location (the GL thread for the app's model), and onChange is
 * dispatched there after each read.
 */
public class LocationWeather {
	public CurrentWeather current;
	public ForecastWeather forecast;
	public Signal onChange = new Signal();

	private Location myLocation;
	private volatile String myLocationId;
	private IThreadController myThreadController;
	private volatile boolean myIsDisposed = false;

	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event event) {
			String id = myLocation.getResolvedId();
			if (RsUtil.equal(id, myLocationId)) return;
			myLocationId = id;
			current.metar.updateRequest();
			forecast.updateRequest();
			RsSystemContext.geti().mainThreadController.queueEvent(myReadCache);
		}
	};

	/**
	 * Main thread.
	 */
	private EventListener onWeatherManagerChange = new EventListener() {
		public void onEvent(Event event) {
			if (WeatherManager.PROVIDER_CHANGE.equals(event.type)) {
				current.metar.updateRequest();
				forecast.updateRequest();
				return;
			}
			WeatherRequest request = (WeatherRequest) event.data;
			if (RsUtil.equal(request.locationId, myLocationId)) myReadCache.run();
		}
	};

	/**
	 * Main thread: hands the location's cache nodes over to the location's thread. Nodes are
	 * replaced, never changed, in the cache, so they can be read there.
	 */
	private Runnable myReadCache = new Runnable() {
		public void run() {
			final String id = myLocationId;
			final JSONObject currentNode = id == null ? null : WeatherManager.geti().getRequestNode(id, "current", false);
			final JSONObject forecastNode = id == null ? null : WeatherManager.geti().getRequestNode(id, "forecast", false);
			myThreadController.queueEvent(new Runnable() {
				public void run() {
					if (myIsDisposed || !RsUtil.equal(id, myLocationId)) return;
					current.setNode(currentNode);
					forecast.setNode(forecastNode);
					onChange.dispatch(new Event("change"));
				}
			});
		}
	};

	public LocationWeather(Location location) {
		myLocation = location;
		myThreadController = RsThreadManager.getCurrentThreadController();
		if (myThreadController == null) myThreadController = RsSystemContext.geti().mainThreadController;
		current = new CurrentWeather(this);
		forecast = new ForecastWeather(this);
		location.onChange.add(onLocationChange);
		WeatherManager.geti().onChange.add(onWeatherManagerChange);
	}

	public void dispose() {
		myIsDisposed = true;
		myLocation.onChange.remove(onLocationChange);
		WeatherManager.geti().onChange.remove(onWeatherManagerChange);
		current.metar.dispose();
		forecast.dispose();
	}

	/**
	 * The location's resolved id; null while it has none.
	 */
	String getLocationId() {
		return myLocationId;
	}
}
