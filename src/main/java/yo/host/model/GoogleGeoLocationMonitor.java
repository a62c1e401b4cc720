package yo.host.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.model.location.geo.GeoLocationMonitor;

/**
 * The device's geo location, from the framework's location service. While watching is requested
 * it follows the device's position (network or GPS fixes, at most every 15 minutes or 1 km) and
 * asks the location server for the location there, which becomes the last geo location. Request
 * tasks find their own fix. Main thread.
 */
public class GoogleGeoLocationMonitor extends GeoLocationMonitor {
	/**
	 * 15 minutes is 900,000 ms. Together with 1000 m, this is the minimum time and distance passed
	 * to requestLocationUpdates.
	 */
	private static final long MIN_TIME_MS = 15 * 60 * 1000;
	private static final float MIN_DISTANCE_M = 1000;

	/**
	 * Told when the location service can't be reached; the main screen shows what the user can
	 * do about it.
	 */
	public interface ConnectionErrorHandler {
		void onConnectionError(ConnectionResult result);
	}

	private android.location.LocationManager myAndroidLocationManager;
	private boolean myIsWatching = false;
	private ServerLocationInfoLoadTask myInfoLoadTask;

	private LocationListener myLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onPositionChange(location);
		}
	};

	private EventListener onInfoLoadFinish = new EventListener() {
		@Override
		public void onEvent(Event e) {
			ServerLocationInfoLoadTask task = myInfoLoadTask;
			// The field is cleared before the result is read, so a position arriving after this
			// starts a fresh load.
			myInfoLoadTask = null;
			LocationInfo info = task.locationInfo;
			// A failed lookup keeps the previous geo location and dispatches no change.
			if (info == null) {
				D.severe("GoogleGeoLocationMonitor, location info load failed, error=" + task.getError());
				return;
			}
			myLocationInfo = info;
			onLastGeoLocationChange.dispatch(new Event("change"));
		}
	};

	public GoogleGeoLocationMonitor(LocationManager locationManager, Context context) {
		super(locationManager, context);
		myAndroidLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void dispose() {
		// Watching stops first, so no new position can start another lookup after the cancel.
		stopWatching();
		cancelInfoLoad();
	}

	@Override
	protected void updateWatching() {
		// Watching runs while at least one request is held; a count of 0 stops it.
		boolean watch = myWatchingRequestCount > 0;
		// myIsWatching stays false when no provider was enabled, so the next call tries again.
		if (watch == myIsWatching) return;
		if (watch) {
			startWatching();
		} else {
			stopWatching();
		}
	}

	private void startWatching() {
		String[] providers = {android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER};
		try {
			for (String provider : providers) {
				// Disabled providers are skipped. With both enabled, the same listener is
				// registered with each.
				if (!myAndroidLocationManager.isProviderEnabled(provider)) continue;
				// Fixes arrive on the main looper, which keeps the class on the main thread.
				myAndroidLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, myLocationListener, Looper.getMainLooper());
				myIsWatching = true;
			}
		} catch (SecurityException e) {
			// Without location permission the monitor does not watch; the request count is left as
			// it is.
			D.p("GoogleGeoLocationMonitor, location access not permitted");
		}
	}

	private void stopWatching() {
		if (!myIsWatching) return;
		myIsWatching = false;
		// One removeUpdates() call removes the listener from every provider it was registered
		// with.
		myAndroidLocationManager.removeUpdates(myLocationListener);
	}

	private void onPositionChange(Location position) {
		myAndroidLocation = position;
		// A new position replaces any lookup still running, so an older result is never applied.
		cancelInfoLoad();
		myInfoLoadTask = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(position.getLatitude(), position.getLongitude()));
		myInfoLoadTask.onFinishSignal.add(onInfoLoadFinish);
		myInfoLoadTask.start();
	}

	private void cancelInfoLoad() {
		if (myInfoLoadTask == null) return;
		// The listener is removed before cancel(), so a finish that the cancel dispatches is not
		// heard.
		myInfoLoadTask.onFinishSignal.remove(onInfoLoadFinish);
		myInfoLoadTask.cancel();
		myInfoLoadTask = null;
	}
}
