package yo.lib.model.server;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * The one setting that holds the address of the app's server, which answers the location info,
 * weather station, location search and weather requests. It starts on the local replacement
 * server (stubs/server/YoServerReplacement, port 8690); the start and the tests point it
 * elsewhere by setting locationServerUrl.
 */
public class YoServer {
	private static YoServer ourInstance;

	/**
	 * Made on the first call; synchronized so that two threads can't each make their own instance.
	 */
	public static synchronized YoServer geti() {
		if (ourInstance == null) ourInstance = new YoServer();
		return ourInstance;
	}

	public String locationServerUrl = "http://127.0.0.1:8690";

	/**
	 * The radar tile server (the radar map's tile requests), also the local replacement to start
	 * with.
	 */
	public String radarServerUrl = "http://127.0.0.1:8690";

	/**
	 * The error that a server reply reports as {"error": "text"}, or null for a good reply. A
	 * missing reply is an error too.
	 */
	public static Exception findServerSideError(JSONObject json) {
		if (json == null) return new Exception("Server reply missing");
		// Any "error" attribute marks the reply as failed; a reply without one counts as good,
		// whatever else it holds.
		String error = JsonUtil.getAttribute(json, "error");
		if (error == null) return null;
		return new Exception("Server error: " + error);
	}
}
