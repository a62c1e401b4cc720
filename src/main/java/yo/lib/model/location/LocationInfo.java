package yo.lib.model.location;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.astro.EarthPosition;
import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;

/**
 * What the app knows about one location: the server's description and the user's own settings
 * for it (name, landscape, weather station, demo flag). Setters mark the info changed; apply()
 * saves the collection and dispatches onChange.
 */
public class LocationInfo {
	public Signal onChange = new Signal();

	private String myId;
	private ServerLocationInfo myServerInfo;
	/**
	 * The user's name for the location, null for the server's name.
	 */
	private String myName;
	private String myLandscape;
	private boolean myIsDemo = false;
	private StationInfo myStationInfo;
	/**
	 * Set by every change; apply() saves and dispatches only while it is set.
	 */
	private boolean myIsInvalid = false;

	LocationInfo(String id) {
		myId = id;
	}

	public String getId() {
		return myId;
	}

	public ServerLocationInfo getServerInfo() {
		return myServerInfo;
	}

	void setServerInfo(ServerLocationInfo serverInfo) {
		myServerInfo = serverInfo;
		// New server info always counts as a change, even when equal to the old.
		myIsInvalid = true;
	}

	public String getName() {
		if (myName != null) return myName;
		// Needs the server info to be set or read first.
		return myServerInfo.getName();
	}

	/**
	 * The server's name given back clears the user's name.
	 */
	public void setName(String name) {
		// E.g. renaming back to the server's name drops the user's name, so a later server rename
		// shows through.
		if (name != null && name.equals(myServerInfo.getName())) name = null;
		if (name == null ? myName == null : name.equals(myName)) return;
		myName = name;
		myIsInvalid = true;
	}

	/**
	 * The landscape the user chose for the location, null when none is chosen.
	 */
	public String getLandscape() {
		return myLandscape;
	}

	public void setLandscape(String landscape) {
		if (landscape == null ? myLandscape == null : landscape.equals(myLandscape)) return;
		myLandscape = landscape;
		myIsInvalid = true;
	}

	/**
	 * A demo location was put in the list for the user to look at, not chosen by the user.
	 */
	public boolean isDemo() {
		return myIsDemo;
	}

	public void setDemo(boolean demo) {
		if (myIsDemo == demo) return;
		myIsDemo = demo;
		myIsInvalid = true;
	}

	public StationInfo getStationInfo() {
		return myStationInfo;
	}

	/**
	 * Null for none: the weather server picks the station.
	 */
	public void setStationInfo(StationInfo stationInfo) {
		String id = stationInfo == null ? null : stationInfo.getId();
		String oldId = myStationInfo == null ? null : myStationInfo.getId();
		// Stations compare by id only; a new object with the same id is ignored.
		if (id == null ? oldId == null : id.equals(oldId)) return;
		myStationInfo = stationInfo;
		myIsInvalid = true;
	}

	public boolean isUsa() {
		// Compared by the server's country code; a missing country is not the USA.
		return "US".equals(myServerInfo.getCountry());
	}

	/**
	 * The location's GMT offset in hours now, e.g. 5.5 for India, 1 for London in summer.
	 */
	public float getTimeZone() {
		TimeZone zone = TimeZone.getTimeZone(myServerInfo.getTimeZoneId());
		// Milliseconds over 3600000, e.g. 19800000 gives 5.5; an unknown zone id gives GMT, so 0.
		return zone.getOffset(System.currentTimeMillis()) / 3600000f;
	}

	public EarthPosition getEarthPosition() {
		return new EarthPosition(myServerInfo.getLatitude(), myServerInfo.getLongitude());
	}

	public void apply() {
		if (!myIsInvalid) return;
		// Cleared before dispatch, so changes made by onChange listeners need another apply().
		myIsInvalid = false;
		// Saves the whole collection, not only this info.
		LocationInfoCollection.geti().save();
		onChange.dispatch(new Event("change"));
	}

	void readJson(JSONObject json) {
		// Reading does not mark the info changed; loaded state is not a change.
		myServerInfo = new ServerLocationInfo(JsonUtil.getJson(json, "server"));
		myName = JsonUtil.getAttribute(json, "name");
		myLandscape = JsonUtil.getAttribute(json, "landscape");
		// A missing flag reads as false, matching writeJson, which writes it only when true.
		myIsDemo = JsonUtil.getBoolean(json, "demo", false);
		String stationId = JsonUtil.getAttribute(json, "stationId");
		// A station id without a provider id still makes a StationInfo.
		myStationInfo = stationId == null ? null : new StationInfo(stationId, JsonUtil.getAttribute(json, "stationProviderId"));
	}

	JSONObject writeJson() throws JSONException {
		JSONObject json = new JSONObject();
		// The id is read back by the collection, not by readJson.
		json.put("id", myId);
		json.put("server", myServerInfo.getJson());
		JsonUtil.setAttribute(json, "name", myName);
		JsonUtil.setAttribute(json, "landscape", myLandscape);
		if (myIsDemo) JsonUtil.setAttribute(json, "demo", true);
		if (myStationInfo != null) {
			JsonUtil.setAttribute(json, "stationId", myStationInfo.getId());
			JsonUtil.setAttribute(json, "stationProviderId", myStationInfo.getProviderId());
		}
		return json;
	}
}
