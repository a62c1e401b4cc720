/*
 * Tracks the device's geographic location. It keeps the latest Android Location and LocationInfo,
 * a list of running request tasks and a count of watch requests, and after each change to the list
 * or the count it calls the subclass's updateWatching. The static flags turn on tracing and debug
 * or mock locations.
 */
package yo.lib.model.location.geo;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.event.Signal;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;

public abstract class GeoLocationMonitor {

	public static boolean TRACE = false;
	
	public static boolean DEBUG_MOCK_LOCATIONS = false; 
	
	public static boolean DEBUG_LOCATION = false;
	public static double debugLatitude = 0;
	public static double debugLongitude = 0;

	protected LocationManager myLocationManager;
	protected Context myContext;
	
	public Signal onLastGeoLocationChange = new Signal();
	
	public Location myAndroidLocation;
	public LocationInfo myLocationInfo = null;
	
	/**
	 * ArrayList allows the same task twice, and each finish removes only its first occurrence.
	 */
	public ArrayList<GeoLocationRequestTask> myLocationRequestTasks = new ArrayList<GeoLocationRequestTask>();
	
	public GeoLocationMonitor(LocationManager locationManager, Context context)
	{
		myLocationManager = locationManager;
		myContext = context;
	}
	
	public void dispose()
	{
		
	}
	
	public void onLocationRequestTaskStart(GeoLocationRequestTask requestTask) {
		myLocationRequestTasks.add(requestTask);
		updateWatching();
	}
	
	public void onLocationRequestTaskFinish(GeoLocationRequestTask requestTask) {
		myLocationRequestTasks.remove(requestTask);
		updateWatching();
	}
	
	/**
	 * Takes no arguments, so the state it acts on is myLocationRequestTasks and
	 * myWatchingRequestCount.
	 */
	protected abstract void updateWatching();

	
	/**
	 * A reference count, so each requestWatching needs a matching releaseWatching.
	 */
	protected int myWatchingRequestCount = 0;
	
	public void requestWatching() {
		myWatchingRequestCount++;
		updateWatching();
	}
	
	public void releaseWatching() {
		// An unmatched release logs a stack trace and returns without going negative or calling
		// updateWatching.
		if (myWatchingRequestCount == 0)
		{
			D.severeStackTrace("myMonitoringRequestCount is 0");
			return;
		}
		
		myWatchingRequestCount--;
		updateWatching();
	}
	
	public Location getAndroidLocation()
	{
		return myAndroidLocation;
	}
	
	public LocationInfo getLocationInfo()
	{
		return myLocationInfo;
	}
	
	
}
