package yo.lib.model.location;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * A location as the location server describes it: the "l" node of its reply, with the id, name,
 * country code, coordinates and time zone id (e.g. "Europe/London").
 */
public class ServerLocationInfo {
	/**
	 * Kept as the server sent it and written back whole by LocationInfo.writeJson.
	 */
	private JSONObject myJson;

	ServerLocationInfo(JSONObject json) {
		myJson = json;
	}

	public String getName() {
		return JsonUtil.getAttribute(myJson, "name");
	}

	String getCountry() {
		return JsonUtil.getAttribute(myJson, "country");
	}

	double getLatitude() {
		// optDouble gives NaN when the value is missing or not a number.
		return myJson.optDouble("lat");
	}

	double getLongitude() {
		return myJson.optDouble("lon");
	}

	String getTimeZoneId() {
		return JsonUtil.getAttribute(myJson, "tz");
	}

	JSONObject getJson() {
		return myJson;
	}
}
