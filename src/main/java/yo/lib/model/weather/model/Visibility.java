package yo.lib.model.weather.model;

import yo.lib.model.yodata.YoNumber;

/**
 * How far one can see, in km (the server's unit).
 */
public class Visibility extends YoNumber {
	/**
	 * The distance in meters; NaN when unknown.
	 */
	public float resolveDistance() {
		// km to m, e.g. 10 km gives 10000; NaN stays NaN.
		return value * 1000;
	}
}
