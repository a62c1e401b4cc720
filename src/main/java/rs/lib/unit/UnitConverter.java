package rs.lib.unit;

/**
 * Converts a value between two units of the same aspect, through the first unit of the group.
 */
public class UnitConverter {
	private static UnitConverter ourInstance;

	public static synchronized UnitConverter geti() {
		if (ourInstance == null) {
			ourInstance = new UnitConverter();
		}
		return ourInstance;
	}

	public float convert(String fromUnitId, String toUnitId, float value) {
		// The same unit returns the value untouched, with no float rounding.
		if (fromUnitId.equals(toUnitId)) return value;
		UnitMap map = UnitMap.geti();
		double[] from = map.getUnit(fromUnitId);
		double[] to = map.getUnit(toUnitId);
		// Into the group's first unit, then out: 50 °F gives 50 * 5/9 - 17.78 = 10 °C.
		double base = value * from[0] + from[1];
		return (float) ((base - to[1]) / to[0]);
	}
}
