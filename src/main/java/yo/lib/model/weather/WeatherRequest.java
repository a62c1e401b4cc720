package yo.lib.model.weather;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import yo.lib.model.server.YoServer;

/**
 * One weather request to the app's server: the "current" weather or the "forecast" of a
 * location, from a chosen provider and station (null for the server's choice).
 */
public class WeatherRequest {
	public String locationId;
	/**
	 * "current" or "forecast".
	 */
	public String requestId;
	/**
	 * Null leaves the choice to the server and adds no provider parameter; stationId works the
	 * same.
	 */
	public String providerId;
	public String stationId;
	private boolean myNoCache = false;

	public WeatherRequest(String locationId, String requestId) {
		this.locationId = locationId;
		this.requestId = requestId;
	}

	/**
	 * Asks the server to fetch the weather from the provider rather than answer from its cache.
	 */
	public void setNoCache(boolean b) {
		myNoCache = b;
	}

	/**
	 * The wimo script's weather request, e.g.
	 * .../index.pl?request=weather&type=current&location=2643743&provider=metar
	 */
	public String getUrl() {
		// Each value is URL-encoded so that characters like '&' or spaces can't break the query.
		// requestId and locationId must not be null, as URLEncoder rejects null.
		String url = YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl?request=weather&type=" + encode(requestId) + "&location=" + encode(locationId);
		if (providerId != null) url += "&provider=" + encode(providerId);
		if (stationId != null) url += "&station=" + encode(stationId);
		// Sent only when set; without it the server may answer from its cache.
		if (myNoCache) url += "&nocache=true";
		return url;
	}

	private static String encode(String s) {
		try {
			// Java guarantees UTF-8, so the exception can't be thrown.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "locationId=" + locationId + ", requestId=" + requestId + ", providerId=" + providerId + ", stationId=" + stationId + ", noCache=" + myNoCache;
	}
}
