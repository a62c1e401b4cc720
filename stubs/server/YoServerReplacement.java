package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's location and weather server, which can't be had. A small HTTP server on
 * 127.0.0.1 that answers the requests the app builds, from its own data files in data/:
 * <ul>
 * <li>location info, /cgi-bin/wimo/server/index.pl?request=world&id=ID[&version=2][&lang=..]:
 * {"l": {"id", "name", "country", "lat", "lon", "tz"}}, or {"error": ..} for an unknown id. The id
 * "auto" asks for the location nearest to &lat=..&lon=.., or, without them, the location of the
 * caller's IP address;</li>
 * <li>weather stations, ...index.pl?request=station_list&lat=..&lon=..: {"station": [{"id",
 * "name", "type": "metar"|"pws", "lat", "lon"}]}, the stations within 100 km, nearest first;</li>
 * <li>location search, /cgi-bin/location_suggestion_search/index.pl/autocomplete?term=..
 * [&max_response_count=N]: [{"geoname_id", "value": "London, United Kingdom", "name"}], the
 * locations whose name or country contains the term;</li>
 * <li>every other request of the wimo script goes to WeatherAnswers (the weather requests); one
 * it has no answer for gets 404.</li>
 * <li>radar tiles, the radar map's .../MapServer/export?bbox=..&size=..&time=..: a PNG from
 * RadarTiles.</li>
 * <li>/unlock/..., the requests of the redeem/restore SDK, go to RedeemAnswers (a licence server that
 * always refuses).</li>
 * </ul>
 * Locations are in data/locations.json, weather in data/weather/, rain areas in data/radar.json.
 * Run from the project folder: main() takes the port (8690, where YoServer points by default) and
 * the data folder.
 */
public class YoServerReplacement {
	public static final int DEFAULT_PORT = 8690;
	private static final String DEFAULT_DATA_DIR = "stubs/server/data";
	private static final double STATION_RADIUS_KM = 100;

	private final File myDataDir;
	private final JSONObject myData;

	private YoServerReplacement(File dataDir) throws IOException, JSONException {
		myDataDir = dataDir;
		File file = new File(dataDir, "locations.json");
		myData = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Starts the server on 127.0.0.1 with the data of stubs/server/data (the working folder must be
	 * the project's); port 0 takes a free port, which server.getAddress().getPort() tells. The
	 * caller stops it with server.stop(0).
	 */
	public static HttpServer start(int port) throws IOException {
		return start(port, new File(DEFAULT_DATA_DIR));
	}

	private static HttpServer start(int port, File dataDir) throws IOException {
		final YoServerReplacement replacement;
		try {
			replacement = new YoServerReplacement(dataDir);
		} catch (JSONException e) {
			throw new IOException("Bad data in " + dataDir + ": " + e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cgi-bin/wimo/server/index.pl", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				replacement.handleWimo(exchange);
			}
		});
		server.createContext("/cgi-bin/location_suggestion_search/index.pl/autocomplete", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				replacement.handleAutocomplete(exchange);
			}
		});
		server.createContext(RadarTiles.PATH, new RadarTiles(dataDir));
		server.createContext("/unlock/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String answer = RedeemAnswers.answer(exchange.getRequestURI().getPath(),
							new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					if (answer == null) send(exchange, 404, "{\"error\": \"no answer\"}");
					else send(exchange, 200, answer);
				} catch (JSONException e) {
					send(exchange, 400, "{\"error\": " + JSONObject.quote(e.toString()) + "}");
				}
			}
		});
		server.start();
		return server;
	}

	/**
	 * Arguments: [port [dataDir]].
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dataDir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
		HttpServer server = start(port, dataDir);
		System.out.println("YoServerReplacement on http://127.0.0.1:" + server.getAddress().getPort() + ", data " + dataDir.getAbsolutePath());
	}

	private void handleWimo(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
		String request = params.get("request");
		try {
			if ("world".equals(request)) {
				send(exchange, 200, answerWorld(params, exchange.getRemoteAddress().getAddress().getHostAddress()));
			} else if ("station_list".equals(request)) {
				send(exchange, 200, answerStationList(params));
			} else {
				String answer = WeatherAnswers.answer(params, myDataDir);
				if (answer == null) send(exchange, 404, "{\"error\": \"no answer\"}");
				else send(exchange, 200, answer);
			}
		} catch (JSONException e) {
			send(exchange, 500, "{\"error\": " + JSONObject.quote(e.toString()) + "}");
		} catch (NumberFormatException e) {
			send(exchange, 400, "{\"error\": " + JSONObject.quote(e.toString()) + "}");
		}
	}

	private void handleAutocomplete(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
		String term = params.get("term");
		String maxCount = params.get("max_response_count");
		try {
			send(exchange, 200, answerAutocomplete(term == null ? "" : term, maxCount == null ? 10 : Integer.parseInt(maxCount)));
		} catch (JSONException e) {
			send(exchange, 500, "{\"error\": " + JSONObject.quote(e.toString()) + "}");
		}
	}

	private String answerWorld(Map<String, String> params, String callerAddress) throws JSONException {
		String id = params.get("id");
		JSONObject location = null;
		if ("auto".equals(id)) {
			if (params.get("lat") != null) {
				location = findNearest(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
			} else {
				String ipId = myData.getJSONObject("ipLocations").optString(callerAddress, null);
				location = findLocation(ipId);
			}
		} else {
			location = findLocation(id);
		}
		JSONObject answer = new JSONObject();
		if (location == null) {
			answer.put("error", "location not found, id=" + id);
			return answer.toString();
		}
		JSONObject l = new JSONObject();
		l.put("id", location.getString("id"));
		l.put("name", location.getString("name"));
		l.put("country", location.getString("country"));
		l.put("lat", location.getDouble("lat"));
		l.put("lon", location.getDouble("lon"));
		l.put("tz", location.getString("tz"));
		answer.put("l", l);
		return answer.toString();
	}

	private String answerStationList(Map<String, String> params) throws JSONException {
		double lat = Double.parseDouble(params.get("lat"));
		double lon = Double.parseDouble(params.get("lon"));
		ArrayList<JSONObject> found = new ArrayList<JSONObject>();
		ArrayList<Double> distances = new ArrayList<Double>();
		JSONArray locations = myData.getJSONArray("locations");
		for (int i = 0; i < locations.length(); i++) {
			JSONArray stations = locations.getJSONObject(i).getJSONArray("stations");
			for (int j = 0; j < stations.length(); j++) {
				JSONObject station = stations.getJSONObject(j);
				double distance = distanceKm(lat, lon, station.getDouble("lat"), station.getDouble("lon"));
				if (distance > STATION_RADIUS_KM) continue;
				int index = 0;
				while (index < distances.size() && distances.get(index) <= distance) index++;
				found.add(index, station);
				distances.add(index, distance);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("station", new JSONArray(found));
		return answer.toString();
	}

	private String answerAutocomplete(String term, int maxCount) throws JSONException {
		String needle = term.toLowerCase();
		JSONArray answer = new JSONArray();
		JSONArray locations = myData.getJSONArray("locations");
		for (int i = 0; i < locations.length() && answer.length() < maxCount; i++) {
			JSONObject location = locations.getJSONObject(i);
			String value = location.getString("name") + ", " + location.getString("countryName");
			if (needle.length() == 0 || !value.toLowerCase().contains(needle)) continue;
			JSONObject item = new JSONObject();
			item.put("geoname_id", location.getString("id"));
			item.put("value", value);
			item.put("name", location.getString("name"));
			answer.put(item);
		}
		return answer.toString();
	}

	private JSONObject findLocation(String id) throws JSONException {
		JSONArray locations = myData.getJSONArray("locations");
		for (int i = 0; i < locations.length(); i++) {
			JSONObject location = locations.getJSONObject(i);
			if (location.getString("id").equals(id)) return location;
		}
		return null;
	}

	private JSONObject findNearest(double lat, double lon) throws JSONException {
		JSONObject nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		JSONArray locations = myData.getJSONArray("locations");
		for (int i = 0; i < locations.length(); i++) {
			JSONObject location = locations.getJSONObject(i);
			double distance = distanceKm(lat, lon, location.getDouble("lat"), location.getDouble("lon"));
			if (distance < nearestDistance) {
				nearest = location;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	/**
	 * Great-circle distance on a sphere of the Earth's mean radius.
	 */
	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * A parameter without a value, e.g. &respond_english_names, maps to "".
	 */
	static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) return params;
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq == -1 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq == -1 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
		return params;
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
