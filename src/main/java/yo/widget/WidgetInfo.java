package yo.widget;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

/**
 * The stored settings of one home-screen widget: its id, the kind of widget (a WidgetProvider
 * id), the location it shows and its background alpha. Kept in WidgetInfos.
 */
public class WidgetInfo {
	public int id;
	public int providerId;
	public String locationId;
	public float backgroundAlpha = 0.4f;

	public WidgetInfo(int id, int providerId, String locationId) {
		this.id = id;
		this.providerId = providerId;
		this.locationId = locationId;
	}

	public static WidgetInfo readFromJson(JSONObject json) {
		WidgetInfo info = new WidgetInfo(JsonUtil.getInt(json, "id"), JsonUtil.getInt(json, "providerId", -1),
				JsonUtil.getAttribute(json, "locationId"));
		info.backgroundAlpha = JsonUtil.getFloat(json, "backgroundAlpha", 0.4f);
		return info;
	}

	public void writeJson(JSONObject json) {
		JsonUtil.setAttribute(json, "id", id);
		JsonUtil.setAttribute(json, "providerId", providerId);
		JsonUtil.setAttribute(json, "locationId", locationId);
		JsonUtil.setAttribute(json, "backgroundAlpha", backgroundAlpha);
	}
}
