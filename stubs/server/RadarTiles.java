package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the radar tile server (NOAA nowCOAST's NEXRAD MapServer export), which can't be
 * had: answers .../MapServer/export?bbox=minX,minY,maxX,maxY&size=W,H&time=FROM,TO with a PNG of
 * W x H pixels, transparent but where it rains. The bbox is in web-mercator metres (bboxSR 102100),
 * the times in ms. It rains in the areas of data/radar.json: each a circle (centre, radius) that
 * drifts (km/h east, north) across its centre and back to the start every cycleHours; the rain is
 * heaviest at the centre (green, yellow, red).
 */
class RadarTiles implements HttpHandler {
	static final String PATH = "/arcgis/rest/services/nowcoast/radar_meteo_imagery_nexrad_time/MapServer/export";
	private static final double EARTH_RADIUS_M = 6378137;
	private static final double KM_PER_DEGREE = 111.2;
	private static final long HOUR_MS = 3600 * 1000;
	private static final int[] LIGHT = {0x2e, 0xb8, 0x2e};
	private static final int[] MODERATE = {0xf5, 0xd0, 0x00};
	private static final int[] HEAVY = {0xe0, 0x1b, 0x1b};
	private static final int RAIN_ALPHA = 0xb4;

	private final double myCycleHours;
	private final JSONArray myAreas;

	RadarTiles(File dataDir) throws IOException {
		File file = new File(dataDir, "radar.json");
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			myCycleHours = data.getDouble("cycleHours");
			myAreas = data.getJSONArray("areas");
		} catch (JSONException e) {
			throw new IOException("Bad data in " + file + ": " + e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] png;
		try {
			png = answer(exchange.getRequestURI().getRawQuery());
		} catch (RuntimeException e) {
			// a parameter missing or not a number
			byte[] text = ("Bad tile request: " + e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(400, text.length);
			OutputStream os = exchange.getResponseBody();
			os.write(text);
			os.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		OutputStream os = exchange.getResponseBody();
		os.write(png);
		os.close();
	}

	private byte[] answer(String query) throws IOException {
		// Only bbox, size and time are read; bboxSR, format and f are ignored, so the answer is
		// always a web-mercator PNG, where ArcGIS honours them.
		Map<String, String> params = YoServerReplacement.parseQuery(query);
		String[] box = params.get("bbox").split(",");
		double minX = Double.parseDouble(box[0]);
		double minY = Double.parseDouble(box[1]);
		double maxX = Double.parseDouble(box[2]);
		double maxY = Double.parseDouble(box[3]);
		String[] sizes = params.get("size").split(",");
		int width = Integer.parseInt(sizes[0]);
		int height = Integer.parseInt(sizes[1]);
		String[] times = params.get("time").split(",");
		long when = (Long.parseLong(times[0]) + Long.parseLong(times[1])) / 2;

		double[][] centres = areaCentres(when);
		byte[] pixels = new byte[height * (1 + width * 4)];
		int at = 0;
		for (int row = 0; row < height; row++) {
			pixels[at++] = 0; // filter: none
			double latitude = Math.toDegrees(Math.atan(Math.sinh((maxY - (row + 0.5) * (maxY - minY) / height) / EARTH_RADIUS_M)));
			for (int column = 0; column < width; column++) {
				double longitude = Math.toDegrees((minX + (column + 0.5) * (maxX - minX) / width) / EARTH_RADIUS_M);
				double rain = rainAt(latitude, longitude, centres);
				if (rain > 0) {
					int[] colour = rain < 1 / 3.0 ? LIGHT : (rain < 2 / 3.0 ? MODERATE : HEAVY);
					pixels[at] = (byte) colour[0];
					pixels[at + 1] = (byte) colour[1];
					pixels[at + 2] = (byte) colour[2];
					pixels[at + 3] = (byte) RAIN_ALPHA;
				}
				at += 4;
			}
		}
		return png(width, height, pixels);
	}

	/**
	 * Where each area's centre is at a time: its drift runs from half a cycle behind the centre of
	 * data/radar.json to half a cycle ahead, then starts again.
	 */
	private double[][] areaCentres(long time) {
		double hours = (double) (time % (long) (myCycleHours * HOUR_MS)) / HOUR_MS - myCycleHours / 2;
		double[][] centres = new double[myAreas.length()][];
		for (int i = 0; i < myAreas.length(); i++) {
			JSONObject area = myAreas.optJSONObject(i);
			JSONArray drift = area.optJSONArray("driftKmH");
			double latitude = area.optDouble("lat") + drift.optDouble(1) * hours / KM_PER_DEGREE;
			double longitude = area.optDouble("lon")
					+ drift.optDouble(0) * hours / (KM_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
			centres[i] = new double[]{latitude, longitude, area.optDouble("radiusKm")};
		}
		return centres;
	}

	/**
	 * How hard it rains at a place, 0 (dry) to 1 (an area's centre): the heaviest of the areas
	 * there.
	 */
	private static double rainAt(double latitude, double longitude, double[][] centres) {
		double rain = 0;
		for (double[] centre : centres) {
			double north = (latitude - centre[0]) * KM_PER_DEGREE;
			double east = (longitude - centre[1]) * KM_PER_DEGREE * Math.cos(Math.toRadians(latitude));
			double distance = Math.sqrt(north * north + east * east);
			rain = Math.max(rain, 1 - distance / centre[2]);
		}
		return rain;
	}

	/**
	 * An RGBA PNG of rows that each start with their filter byte.
	 */
	private static byte[] png(int width, int height, byte[] rows) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[]{8, 6, 0, 0, 0}); // 8 bits, RGBA, deflate, no filter, not interlaced
		chunk(out, "IHDR", header.toByteArray());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(data);
		deflater.write(rows);
		deflater.close();
		chunk(out, "IDAT", data.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
