package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's servers (see YoServerReplacement): the licence server of the
 * redeem/restore SDK (com.lanriren, com.sdk.restore), which can't be had. It always refuses: every
 * code is invalid, there is nothing to restore and no offer, so the licence stays free.
 * <ul>
 * <li>/unlock/redeem: {"error": {"reason": "INVALID_CODE", "message"}};</li>
 * <li>/unlock/restore: {"purchases": []};</li>
 * <li>/unlock/start: {"dev": false, "offers": []}, plus "urlCode": {"status": "INVALID", "message"}
 * when the request carries one.</li>
 * </ul>
 */
public class RedeemAnswers {

	/**
	 * The answer's JSON text to a request's path and JSON body, or null for a path it doesn't
	 * know.
	 */
	public static String answer(String path, String body) throws JSONException {
		JSONObject answer = new JSONObject();
		if ("/unlock/redeem".equals(path)) {
			answer.put("error", invalidCode());
		} else if ("/unlock/restore".equals(path)) {
			answer.put("purchases", new JSONArray());
		} else if ("/unlock/start".equals(path)) {
			answer.put("dev", false);
			answer.put("offers", new JSONArray());
			if (new JSONObject(body).has("urlCode")) {
				answer.put("urlCode", new JSONObject().put("status", "INVALID").put("message", "Invalid code"));
			}
		} else {
			return null;
		}
		return answer.toString();
	}

	private static JSONObject invalidCode() throws JSONException {
		return new JSONObject().put("reason", "INVALID_CODE").put("message", "Invalid code");
	}
}
