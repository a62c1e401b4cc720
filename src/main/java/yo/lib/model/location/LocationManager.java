package yo.lib.model.location;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;
import rs.lib.util.RsAndroidUtil;

import yo.lib.model.location.geo.GeoLocationMonitor;

/**
 * The user's locations: the list of ids, the home location, the selected id (a listed id, the
 * home id or Location.ID_HOME) and whether home follows the device's geo location. Setters
 * collect a LocationDelta; apply() saves the state to the app's own storage and dispatches
 * onChange with it.
 */
public class LocationManager {
	private static final String FILE_NAME = "locations.json";

	/**
	 * Home when no location was detected on the first start.
	 */
	private static final String DEFAULT_HOME_ID = "498817";

	/**
	 * Dispatches a DeltaEvent with a LocationDelta.
	 */
	public Signal onChange = new Signal();

	private Context myContext;
	private ArrayList<String> myIds = new ArrayList<String>();
	private String myHomeId;
	private String mySelectedId;
	private boolean myIsGeoLocationEnabled = false;
	/**
	 * The location last found for the device's position.
	 */
	private String myGeoLocationId;
	private GeoLocationMonitor myGeoLocationMonitor;
	/**
	 * Null while nothing has changed since the last apply().
	 */
	private LocationDelta myDelta;
	/**
	 * The home id that listeners were last told of.
	 */
	private String myAppliedHomeId;

	private EventListener onLastGeoLocationChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			LocationInfo info = myGeoLocationMonitor.getLocationInfo();
			// A repeat of the known geo location changes nothing.
			if (info == null || info.getId().equals(myGeoLocationId)) return;
			myGeoLocationId = info.getId();
			// A change is requested even while home does not follow geo, so the new geo id is
			// saved; apply() sets delta.home only if home moved.
			requestDelta();
			apply();
		}
	};

	public LocationManager(Context context) {
		myContext = context;
		load();
		myAppliedHomeId = getSafeHomeId();
	}

	public void dispose() {
		if (myGeoLocationMonitor != null) {
			myGeoLocationMonitor.onLastGeoLocationChange.remove(onLastGeoLocationChange);
			myGeoLocationMonitor.dispose();
			myGeoLocationMonitor = null;
		}
	}

	/**
	 * The monitor comes from the host, which knows how the device finds its position; the manager
	 * owns it from then on.
	 */
	public void setGeoLocationMonitor(GeoLocationMonitor monitor) {
		myGeoLocationMonitor = monitor;
		monitor.onLastGeoLocationChange.add(onLastGeoLocationChange);
	}

	/**
	 * Null when the device has no way to find its position.
	 */
	public GeoLocationMonitor getGeoLocationMonitor() {
		return myGeoLocationMonitor;
	}

	public ArrayList<String> getIds() {
		// A copy; the list changes only through add() and clear().
		return new ArrayList<String>(myIds);
	}

	public void add(String id) {
		// Duplicates are ignored, so the list holds each id once.
		if (myIds.contains(id)) return;
		myIds.add(id);
		requestDelta();
	}

	public void clear() {
		// Clearing an empty list records no change.
		if (myIds.size() == 0) return;
		myIds.clear();
		requestDelta();
	}

	/**
	 * The home the user chose, null when none is chosen.
	 */
	public String getHomeId() {
		return myHomeId;
	}

	public void setHomeId(String id) {
		if (id == null ? myHomeId == null : id.equals(myHomeId)) return;
		myHomeId = id;
		requestDelta();
	}

	/**
	 * The location that home stands for now: the geo location while home follows it and it is
	 * known, otherwise the chosen home.
	 */
	public String getSafeHomeId() {
		// Geo enabled but with no geo location yet falls back to the chosen home.
		if (myIsGeoLocationEnabled && myGeoLocationId != null) return myGeoLocationId;
		return myHomeId;
	}

	public String getGeoLocationId() {
		return myGeoLocationId;
	}

	public String getSelectedId() {
		return mySelectedId;
	}

	/**
	 * Refuses, with a log entry, an id that is not Location.ID_HOME, the home or a listed id.
	 */
	public void setSelectedId(String id) {
		// Null is refused as well.
		if (!isKnownId(id)) {
			D.severeStackTrace("LocationManager.setSelectedId(), unknown id refused, id=" + id);
			return;
		}
		if (id.equals(mySelectedId)) return;
		mySelectedId = id;
		requestDelta();
	}

	/**
	 * Location.ID_HOME gives the home location's id, any other id is given back as it is.
	 */
	public String resolveId(String id) {
		if (Location.ID_HOME.equals(id)) return getSafeHomeId();
		return id;
	}

	/**
	 * Whether home follows the device's geo location, as the user set it.
	 */
	public boolean isGeoLocationEnabled() {
		return myIsGeoLocationEnabled;
	}

	public void setGeoLocationEnabled(boolean enabled) {
		if (myIsGeoLocationEnabled == enabled) return;
		myIsGeoLocationEnabled = enabled;
		requestDelta();
	}

	/**
	 * Whether the device's location services are on.
	 */
	public boolean isAndroidGeoLocationEnabled() {
		return RsAndroidUtil.isLocationServicesEnabled(myContext);
	}

	/**
	 * On the first start the detected location becomes the home and joins the list, or the
	 * default home when nothing was detected; home is selected.
	 */
	public void addFirstAutoDetectedLocation(LocationInfo info) {
		// A null info means nothing was detected.
		String id = info != null ? info.getId() : DEFAULT_HOME_ID;
		add(id);
		setHomeId(id);
		// ID_HOME rather than the id, so the selection follows later home changes.
		setSelectedId(Location.ID_HOME);
	}

	/**
	 * A selected location that left the list falls back to home.
	 */
	public void apply() {
		// Checked here because clear() or a home change can leave the selection unknown; ID_HOME
		// is always known.
		if (mySelectedId != null && !isKnownId(mySelectedId)) {
			mySelectedId = Location.ID_HOME;
			requestDelta();
		}
		String homeId = getSafeHomeId();
		// Compared with what listeners last saw, so several setter calls before apply() report one
		// home change, or none if home came back.
		if (homeId == null ? myAppliedHomeId != null : !homeId.equals(myAppliedHomeId)) {
			myAppliedHomeId = homeId;
			requestDelta().home = true;
		}
		if (myDelta == null) return;
		LocationDelta delta = myDelta;
		// Cleared before dispatch, so listeners that change the manager start a fresh delta for
		// the next apply().
		myDelta = null;
		// Saved only when something changed.
		save();
		onChange.dispatch(new DeltaEvent("change", delta));
	}

	private boolean isKnownId(String id) {
		if (id == null) return false;
		// The geo location id counts as known even when it is not listed.
		return id.equals(Location.ID_HOME) || id.equals(myHomeId) || id.equals(myGeoLocationId) || myIds.contains(id);
	}

	private LocationDelta requestDelta() {
		if (myDelta == null) myDelta = new LocationDelta();
		return myDelta;
	}

	private File getFile() {
		return new File(myContext.getFilesDir(), FILE_NAME);
	}

	private void load() {
		File file = getFile();
		if (!file.exists()) return;
		JSONObject json = JsonUtil.load(file);
		JSONArray ids = JsonUtil.getArray(json, "ids");
		if (ids != null) {
			for (int i = 0; i < ids.length(); i++) {
				myIds.add(ids.optString(i));
			}
		}
		myHomeId = JsonUtil.getAttribute(json, "homeId");
		mySelectedId = JsonUtil.getAttribute(json, "selectedId");
		myGeoLocationId = JsonUtil.getAttribute(json, "geoLocationId");
		// A missing flag reads as off.
		myIsGeoLocationEnabled = JsonUtil.getBoolean(json, "geoLocationEnabled", false);
	}

	private void save() {
		JSONObject json = new JSONObject();
		try {
			// The whole state is written on every save.
			json.put("ids", new JSONArray(myIds));
			JsonUtil.setAttribute(json, "homeId", myHomeId);
			JsonUtil.setAttribute(json, "selectedId", mySelectedId);
			JsonUtil.setAttribute(json, "geoLocationId", myGeoLocationId);
			JsonUtil.setAttribute(json, "geoLocationEnabled", myIsGeoLocationEnabled);
			JsonUtil.save(getFile(), json);
		} catch (JSONException e) {
			D.severe(e);
		} catch (IOException e) {
			D.severe(e);
		}
	}
}
