package yo.lib.model.weather;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsUtil;

/**
 * Reads and writes the cache node of one weather request:
 * {"providerId": .., "stationId": .. (those of the request), "downloadTime": "2013-01-05T15:04:05"
 * (GMT), "httpCacheAgeSec": 1800, "error": {"id": .., "message": ..}, "data": {the server's answer}}.
 * After a failed load the node has the error and keeps the data of the last good answer.
 */
class RequestNodeAccess {
	/**
	 * Used when the answer says nothing of how long it stays fresh.
	 */
	private static final long DEFAULT_UPDATE_DELAY_SEC = 30 * 60;

	static long getHttpCacheAgeSec(JSONObject node) {
		return JsonUtil.getInt(node, "httpCacheAgeSec");
	}

	static Date parseDownloadTimeGmt(JSONObject node) {
		return TimeUtil.parseIsoDateAndTime(JsonUtil.getAttribute(node, "downloadTime"));
	}

	/**
	 * A cache age of 0 or below falls back to 30 minutes, e.g. 0 gives 1800 s, while 600 gives 600
	 * s.
	 */
	static long getUpdateDelaySec(long httpCacheAgeSec) {
		return httpCacheAgeSec > 0 ? httpCacheAgeSec : DEFAULT_UPDATE_DELAY_SEC;
	}

	/**
	 * True when the node answers this request without error and is not due for an update yet.
	 */
	static boolean isFresh(JSONObject node, WeatherRequest request) {
		// A node holding an error is never fresh, so the next start retries the load even though
		// the node keeps older data.
		if (node == null || JsonUtil.getJson(node, "error") != null) return false;
		// A node for another provider or station doesn't answer this request, e.g. after the
		// settings chose another provider.
		if (!RsUtil.equal(JsonUtil.getAttribute(node, "providerId"), request.providerId)
				|| !RsUtil.equal(JsonUtil.getAttribute(node, "stationId"), request.stationId)) return false;
		// Download time plus the delay, e.g. downloaded at 15:04:05 with 1800 s is due at
		// 15:34:05. Both times are GMT.
		long dueMs = parseDownloadTimeGmt(node).getTime() + getUpdateDelaySec(getHttpCacheAgeSec(node)) * 1000;
		return dueMs > TimeUtil.createGmt().getTime();
	}

	/**
	 * The node for a load of the request that finished now, with the server's answer, or with
	 * the error and the previous node's data.
	 */
	static JSONObject createNode(WeatherRequest request, JSONObject answer, Exception error, JSONObject previousNode) {
		JSONObject node = new JSONObject();
		JsonUtil.setAttribute(node, "providerId", request.providerId);
		JsonUtil.setAttribute(node, "stationId", request.stationId);
		JsonUtil.setAttribute(node, "downloadTime", TimeUtil.formatIsoDateAndTime(TimeUtil.createGmt()));
		JSONObject data = answer;
		if (error != null) {
			JSONObject errorNode = JsonUtil.requestEmptyNode(node, "error");
			JsonUtil.setAttribute(errorNode, "id", "loadFailed");
			JsonUtil.setAttribute(errorNode, "message", error.toString());
			// On failure the answer is not used; the last good data is carried over from the
			// previous node.
			data = JsonUtil.getJson(previousNode, "data");
		} else {
			// Only a good answer sets the cache age; isFresh rejects an error node before it would
			// read one.
			JsonUtil.setAttribute(node, "httpCacheAgeSec", JsonUtil.getInt(answer, "cacheAgeSec"));
		}
		// With no data, the "data" key is left out.
		if (data != null) {
			try {
				node.put("data", data);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return node;
	}
}
