package yo.lib.model.weather.model;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;

import yo.lib.model.yodata.YoNumber;

/**
 * Wind speed and gusts in m/s, and the direction it blows from in degrees (0 is north). error is
 * set while the speed is unknown.
 */
public class Wind {
	public String error = YoNumber.MISSING;
	public Speed speed = new Speed();
	public YoNumber gustsSpeed = new YoNumber();
	public Direction direction = new Direction();

	/**
	 * A speed of 0 is calm.
	 */
	public static class Speed extends YoNumber {
		public boolean calm = false;
	}

	/**
	 * The server writes "variable" in place of degrees for a wind without a steady direction.
	 */
	public static class Direction extends YoNumber {
		public boolean variable = false;
	}

	/**
	 * {"speed": 4.1, "gusts": 7.2, "direction": 230}
	 */
	void readJson(JSONObject json) {
		speed.setValue(JsonUtil.getFloat(json, "speed"));
		// Only a speed of exactly 0 is calm; an unknown (NaN) speed is not.
		speed.calm = speed.value == 0;
		gustsSpeed.setValue(JsonUtil.getFloat(json, "gusts"));
		direction.setValue(JsonUtil.getFloat(json, "direction"));
		// The same key is also read as text, to catch "variable".
		direction.variable = "variable".equals(JsonUtil.getAttribute(json, "direction"));
		// The error follows the speed alone; gusts and direction may be unknown while it is null.
		error = speed.error;
	}
}
