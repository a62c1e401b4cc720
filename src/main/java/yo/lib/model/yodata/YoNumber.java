package yo.lib.model.yodata;

/**
 * A number of the weather model, in the server's ("cwf") units. While it is unknown the value is
 * NaN and error names why.
 */
public class YoNumber {
	/**
	 * The error of a value that the weather data does not have.
	 */
	public static final String MISSING = "missing";

	public float value = Float.NaN;
	/**
	 * The value, or 0 while it is unknown, for checks that need a number either way.
	 */
	public float safeValue = 0;
	public String error = MISSING;

	public float getValue() {
		return value;
	}

	/**
	 * NaN makes the number unknown.
	 */
	public void setValue(float v) {
		value = v;
		boolean known = !Float.isNaN(v);
		// e.g. setValue(NaN) leaves value NaN, safeValue 0 and error MISSING, while setValue(3)
		// gives 3, 3 and null.
		safeValue = known ? v : 0;
		error = known ? null : MISSING;
	}

	/**
	 * Moves the value the fraction t of the way to the other number's value.
	 */
	public void interpolate(YoNumber next, float t) {
		// t 0 keeps the value and 1 gives next's; if either value is NaN, the result is NaN and
		// the number becomes unknown.
		setValue(value + (next.value - value) * t);
	}
}
