package yo.lib.model.location.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;

/**
 * Finds the device's position through the framework's location service (a recent last known fix,
 * or else the next fix from the GPS or network provider) and asks the location server for the
 * location there. The finish event's data is the GeoLocationInfo, or null when no position came
 * within timeoutMs or location access is not permitted. A found location becomes the monitor's
 * last geo location. Main thread.
 */
public class GeoLocationRequestTask extends Task {
	/**
	 * A last known fix older than this is not taken.
	 */
	private static final long MAX_FIX_AGE_MS = 30 * 60 * 1000;

	public long timeoutMs = 30000;

	private GeoLocationMonitor myMonitor;
	private android.location.LocationManager myAndroidLocationManager;
	private Handler myHandler = new Handler(Looper.getMainLooper());
	private ServerLocationInfoLoadTask myInfoLoadTask;
	private GeoLocationInfo myInfo;
	private boolean myIsListening = false;

	private LocationListener myLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			stopListening();
			onPositionKnown(location);
		}
	};

	private Runnable onTimeout = new Runnable() {
		@Override
		public void run() {
			D.p("GeoLocationRequestTask, no position within " + timeoutMs + " ms");
			stopListening();
			done();
		}
	};

	private EventListener onInfoLoadFinish = new EventListener() {
		@Override
		public void onEvent(Event e) {
			ServerLocationInfoLoadTask task = myInfoLoadTask;
			myInfoLoadTask = null;
			task.onFinishSignal.remove(this);
			if (task.isCancelled()) return;
			Location position = myMonitor.myAndroidLocation;
			LocationInfo info = task.locationInfo;
			if (info == null) {
				D.severe("GeoLocationRequestTask, location info load failed, error=" + task.getError());
				myInfo = new GeoLocationInfo(null, position.getLatitude(), position.getLongitude(), Float.NaN);
				done();
				return;
			}
			float[] results = new float[1];
			Location.distanceBetween(position.getLatitude(), position.getLongitude(),
					info.getEarthPosition().getLatitude(), info.getEarthPosition().getLongitude(), results);
			myInfo = new GeoLocationInfo(info.getId(), position.getLatitude(), position.getLongitude(), results[0] / 1000f);
			myMonitor.myLocationInfo = info;
			myMonitor.onLastGeoLocationChange.dispatch(new Event("change"));
			done();
		}
	};

	public GeoLocationRequestTask(GeoLocationMonitor monitor) {
		myMonitor = monitor;
		myName = "GeoLocationRequestTask";
	}

	@Override
	protected void doStart() {
		myMonitor.onLocationRequestTaskStart(this);
		myAndroidLocationManager = (android.location.LocationManager) myMonitor.myContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = findRecentFix();
			if (fix != null) {
				onPositionKnown(fix);
				return;
			}
			startListening();
		} catch (SecurityException e) {
			D.p("GeoLocationRequestTask, location access not permitted");
			done();
			return;
		}
		if (!myIsListening) {
			D.p("GeoLocationRequestTask, no location provider enabled");
			done();
			return;
		}
		myHandler.postDelayed(onTimeout, timeoutMs);
	}

	@Override
	protected void doCancel() {
		stopListening();
		if (myInfoLoadTask != null) myInfoLoadTask.cancel();
	}

	@Override
	protected void doFinish(TaskEvent event) {
		myHandler.removeCallbacks(onTimeout);
		event.data = myInfo;
		myMonitor.onLocationRequestTaskFinish(this);
	}

	private Location findRecentFix() {
		Location best = null;
		for (String provider : myAndroidLocationManager.getProviders(true)) {
			Location fix = myAndroidLocationManager.getLastKnownLocation(provider);
			if (fix == null || System.currentTimeMillis() - fix.getTime() > MAX_FIX_AGE_MS) continue;
			if (best == null || fix.getTime() > best.getTime()) best = fix;
		}
		return best;
	}

	private void startListening() {
		String[] providers = {android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER};
		for (String provider : providers) {
			if (!myAndroidLocationManager.isProviderEnabled(provider)) continue;
			myAndroidLocationManager.requestLocationUpdates(provider, 0, 0, myLocationListener, Looper.getMainLooper());
			myIsListening = true;
		}
	}

	private void stopListening() {
		if (!myIsListening) return;
		myIsListening = false;
		myAndroidLocationManager.removeUpdates(myLocationListener);
	}

	private void onPositionKnown(Location position) {
		myHandler.removeCallbacks(onTimeout);
		myMonitor.myAndroidLocation = position;
		ServerLocationInfoRequest request = new ServerLocationInfoRequest(position.getLatitude(), position.getLongitude());
		myInfoLoadTask = new ServerLocationInfoLoadTask(request);
		myInfoLoadTask.onFinishSignal.add(onInfoLoadFinish);
		myInfoLoadTask.start();
	}
}
