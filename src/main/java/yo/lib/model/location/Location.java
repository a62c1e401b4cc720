package yo.lib.model.location;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

import yo.lib.model.location.weather.LocationWeather;

/**
 * The location a view shows (the app, a widget, the wallpaper, the notification), with its
 * weather. Its id may be a real location id or ID_HOME, which the LocationManager resolves; when
 * home moves to another location, onChange is dispatched with delta.home.
 */
public class Location {
	public static final String ID_HOME = "#home";

	/**
	 * Names the owner in logs.
	 */
	public String name;
	public LocationWeather weather;
	/**
	 * Dispatches a DeltaEvent with a LocationDelta.
	 */
	public Signal onChange = new Signal();

	private LocationManager myLocationManager;
	private String myLocationId;
	/**
	 * Cached resolveId(myLocationId), kept up to date when home moves.
	 */
	private String myResolvedId;
	/**
	 * The thread that made the location, e.g. the GL thread for the app's model.
	 */
	private IThreadController myThreadController = RsThreadManager.getCurrentThreadController();

	/**
	 * The location manager changes on the main thread; the location follows home on its own thread.
	 */
	private EventListener onLocationManagerChange = new EventListener() {
		@Override
		public void onEvent(final Event e) {
			LocationDelta managerDelta = (LocationDelta) ((DeltaEvent) e).delta;
			// Only a home change matters, and only to a location set to ID_HOME.
			if (!managerDelta.home || !ID_HOME.equals(myLocationId)) return;
			// Re-run on the location's own thread, so resolving and dispatching happen there; the
			// queued call passes the checks again.
			if (myThreadController.getThread() != Thread.currentThread()) {
				myThreadController.queueEvent(new Runnable() {
					@Override
					public void run() {
						onEvent(e);
					}
				});
				return;
			}
			String resolvedId = myLocationManager.resolveId(myLocationId);
			// No dispatch when home moved but this location's resolved id stayed the same.
			if (resolvedId == null ? myResolvedId == null : resolvedId.equals(myResolvedId)) return;
			myResolvedId = resolvedId;
			LocationDelta delta = new LocationDelta();
			delta.home = true;
			onChange.dispatch(new DeltaEvent("change", delta));
		}
	};

	public Location(LocationManager locationManager, String name) {
		myLocationManager = locationManager;
		this.name = name;
		// Listens from construction on; dispose() removes the listener from the manager.
		myLocationManager.onChange.add(onLocationManagerChange);
		weather = new LocationWeather(this);
	}

	public void dispose() {
		myLocationManager.onChange.remove(onLocationManagerChange);
		weather.dispose();
		weather = null;
	}

	public void setLocationId(String id) {
		if (id == null ? myLocationId == null : id.equals(myLocationId)) return;
		myLocationId = id;
		// Resolved now, so getResolvedId() gives the new id when listeners run.
		myResolvedId = myLocationManager.resolveId(id);
		// A plain id change dispatches a delta with home false.
		onChange.dispatch(new DeltaEvent("change", new LocationDelta()));
	}

	/**
	 * The id as set, possibly ID_HOME.
	 */
	public String getLocationId() {
		return myLocationId;
	}

	/**
	 * The real location id.
	 */
	public String getResolvedId() {
		return myResolvedId;
	}

	/**
	 * Null while the location's info is not loaded.
	 */
	public LocationInfo getInfo() {
		return LocationInfoCollection.geti().get(myResolvedId);
	}

	public LocationManager getLocationManager() {
		return myLocationManager;
	}
}
