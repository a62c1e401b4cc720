package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

import yo.lib.model.yodata.YoNumber;

/**
 * Air pressure at sea level in mbar, and its trend (mbar over the last hours; NaN when unknown).
 */
public class Pressure extends YoNumber {
	public float trend = Float.NaN;

	/**
	 * {"value": 1012.6, "trend": -0.4}
	 */
	void readJson(JSONObject json) {
		setValue(JsonUtil.getFloat(json, "value"));
		// Unlike the value, the trend has no error field; check it with Float.isNaN.
		trend = JsonUtil.getFloat(json, "trend");
	}
}
