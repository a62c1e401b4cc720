/*
 * Translates a season id from one climate's set of seasons into another's, using a two-level table
 * keyed by source climate and then by target climate. reflectSeasonId reads the table through
 * getReflections, which builds it once on first use and keeps it in a static field.
 */
package yo.lib.model.location.climate;

import java.util.HashMap;

public class ClimateUtil {
	private static HashMap<String, HashMap<String, ReflectionMap>> ourReflections;
	
	public static String CONTINENTAL = "continental";
	public static String MEDITERRANIAN = "mediterranian";
	public static String DEFAULT = CONTINENTAL;
	
	public static String reflectSeasonId(String fromClimate, String toClimate, String seasonId)
	{
		// Only continental and mediterranian are registered, so an unknown fromClimate gives null
		// here and the next line throws NullPointerException.
		HashMap<String, ReflectionMap> fromClimateReflectionMap = getReflections().get(fromClimate);
		ReflectionMap toClimateReflectionMap = fromClimateReflectionMap.get(toClimate);
		
		if (toClimateReflectionMap == null)
			throw new RuntimeException("\"to\" climate map is null, fromClimate=" + fromClimate + ", toClimate=" + toClimate + ", seasonId=" + seasonId);
		
		// Gives null when seasonId has no key in the target map, such as autumn or naked going
		// from mediterranian to continental; continental autumn to mediterranian gives winter.
		String reflection = toClimateReflectionMap.get(seasonId);
		return reflection;
	}
	
	/**
	 * Synchronized so that two threads can't both see null and each build a separate table.
	 */
	private static synchronized HashMap<String, HashMap<String, ReflectionMap>> getReflections() {
		if (ourReflections == null)
		{
			ourReflections = new HashMap<String, HashMap<String,ReflectionMap>>();
			
			HashMap<String, ReflectionMap> map_continental = new HashMap<String, ReflectionMap>();
			ourReflections.put(CONTINENTAL, map_continental);
			
			ReflectionMap map_continental_mediterranian = new ReflectionMap();
			map_continental.put(MEDITERRANIAN, map_continental_mediterranian);
			map_continental_mediterranian.put(SeasonMap.SEASON_WINTER, SeasonMap.SEASON_WINTER);
			map_continental_mediterranian.put(SeasonMap.SEASON_SPRING, SeasonMap.SEASON_SPRING);
			map_continental_mediterranian.put(SeasonMap.SEASON_SUMMER, SeasonMap.SEASON_SUMMER);
			map_continental_mediterranian.put(SeasonMap.SEASON_AUTUMN, SeasonMap.SEASON_WINTER);
			map_continental_mediterranian.put(SeasonMap.SEASON_NAKED, SeasonMap.SEASON_WINTER);
			
			
			HashMap<String, ReflectionMap> map_mediterranian = new HashMap<String, ReflectionMap>();
			ourReflections.put(MEDITERRANIAN, map_mediterranian);
			
			ReflectionMap map_mediterranian_continental = new ReflectionMap();
			map_mediterranian.put(CONTINENTAL, map_mediterranian_continental);
			//Note: no autumn
			map_mediterranian_continental.put(SeasonMap.SEASON_WINTER, SeasonMap.SEASON_NAKED);
			map_mediterranian_continental.put(SeasonMap.SEASON_SPRING, SeasonMap.SEASON_SPRING);
			map_mediterranian_continental.put(SeasonMap.SEASON_SUMMER, SeasonMap.SEASON_SUMMER);
		}
		
		return ourReflections;
	}
};
