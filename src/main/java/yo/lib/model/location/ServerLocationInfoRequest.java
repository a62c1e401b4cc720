package yo.lib.model.location;

import rs.lib.locale.RsLocale;

import yo.lib.model.server.YoServer;

/**
 * A location info request to the location server: by location id, or with the id "auto" for the
 * location the server finds for the caller, near the given coordinates or else by the caller's IP
 * address.
 */
public class ServerLocationInfoRequest {
	public String id;
	public double latitude = Double.NaN;
	public double longitude = Double.NaN;

	public ServerLocationInfoRequest(String id) {
		this.id = id;
	}

	/**
	 * The location nearest to the coordinates.
	 */
	public ServerLocationInfoRequest(double latitude, double longitude) {
		this("auto");
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getUrl() {
		String url = YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl";
		url += "?request=world&id=" + id + "&version=2";
		if (!Double.isNaN(latitude)) {
			url += "&lat=" + latitude + "&lon=" + longitude;
		}
		url += "&lang=" + RsLocale.getLocaleLang(RsLocale.getLocale());
		return url;
	}
}
