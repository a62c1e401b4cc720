package yo.widget;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * The stored settings of one home-screen widget: its id, the kind of widget (a WidgetProvider
 * id) and the location it shows. Kept in WidgetInfos. The background alpha that WidgetHost
 * sets on it is not stored: the widgets draw with the one shared alpha of WidgetInfos.
 */
public class WidgetInfo {
	public int id;
	public int providerId;
	public String locationId;
	/**
	 * Not written by writeJson, so it is lost on reload and reads as 0 after readFromJson.
	 */
	public float backgroundAlpha;

	public WidgetInfo(int id, int providerId, String locationId) {
		this.id = id;
		this.providerId = providerId;
		this.locationId = locationId;
	}

	public static WidgetInfo readFromJson(JSONObject json) {
		// A stored widget without providerId reads as -1.
		return new WidgetInfo(JsonUtil.getInt(json, "id"), JsonUtil.getInt(json, "providerId", -1),
				JsonUtil.getAttribute(json, "locationId"));
	}

	public void writeJson(JSONObject json) {
		JsonUtil.setAttribute(json, "id", id);
		JsonUtil.setAttribute(json, "providerId", providerId);
		JsonUtil.setAttribute(json, "locationId", locationId);
	}
}
