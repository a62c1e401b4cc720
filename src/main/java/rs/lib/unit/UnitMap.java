package rs.lib.unit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The units of each aspect, grouped by aspect id in the order the settings lists show them. Each
 * unit id maps to {scale, offset}: a value v in that unit is v * scale + offset in the first unit
 * of its group. Unit ids are unique across groups.
 */
public class UnitMap {
	private static UnitMap ourInstance;

	public static synchronized UnitMap geti() {
		if (ourInstance == null) {
			ourInstance = new UnitMap();
		}
		return ourInstance;
	}

	private HashMap<String, Map<String, Object>> myGroups = new HashMap<String, Map<String, Object>>();
	private HashMap<String, double[]> myUnits = new HashMap<String, double[]>();

	private UnitMap() {
		Map<String, Object> group = addGroup("temperature");
		addUnit(group, "c", 1, 0);
		// (v - 32) * 5/9 is written as scale and offset: 212 °F gives 100 °C.
		addUnit(group, "f", 5.0 / 9, -32.0 * 5 / 9);

		group = addGroup("wind_speed");
		addUnit(group, "mps", 1, 0);
		addUnit(group, "kph", 1 / 3.6, 0);
		addUnit(group, "mph", 0.44704, 0);
		// A knot is 1852 m per hour.
		addUnit(group, "knot", 1852.0 / 3600, 0);

		group = addGroup("pressure");
		addUnit(group, "mbar", 1, 0);
		// hpa and mbar are the same size, kept as separate ids with their own names.
		addUnit(group, "hpa", 1, 0);
		addUnit(group, "mm_hg", 1.3332239, 0);
		addUnit(group, "in_hg", 33.863886, 0);

		group = addGroup("distance");
		addUnit(group, "km", 1, 0);
		addUnit(group, "mile", 1.609344, 0);

		group = addGroup("rain_rate");
		addUnit(group, "mm_h", 1, 0);
		addUnit(group, "in_h", 25.4, 0);
	}

	public Map<String, Object> getGroup(String aspectId) {
		return myGroups.get(aspectId);
	}

	/**
	 * {scale, offset} of the unit, null for an unknown id.
	 */
	double[] getUnit(String unitId) {
		return myUnits.get(unitId);
	}

	private Map<String, Object> addGroup(String aspectId) {
		// LinkedHashMap keeps units in the order they are added, which is the order the lists
		// show.
		Map<String, Object> group = new LinkedHashMap<String, Object>();
		myGroups.put(aspectId, group);
		return group;
	}

	private void addUnit(Map<String, Object> group, String unitId, double scale, double offset) {
		double[] unit = new double[] {scale, offset};
		group.put(unitId, unit);
		// The same array goes into the group and the flat map. A unit id repeated in another group
		// would replace the flat entry.
		myUnits.put(unitId, unit);
	}
}
