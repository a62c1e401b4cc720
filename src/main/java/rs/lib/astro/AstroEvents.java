/*
 * Turns each named astronomical event into the sine of its reference altitude, kept in a static
 * map; getSinH0 runs init to fill that map whenever isInitialized is false, then looks the event
 * up.
 */
package rs.lib.astro;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AstroEvents {
  public static String SUN_RISE_SET = "sunRiseSet";
  public static String HUMAN_DARK = "humanDark";
  public static String MOON_RISE_SET = "moonRiseSet";
  public static String CIVILIAN_TWILIGHT = "civilianTwilight";
  public static String NAUTICAL_TWILIGHT = "nauticalTwilight";
  public static String ASTRONOMICAL_TWILIGHT = "astronomicalTwilight";

  private static Map<String, Double> ourSinH0Map = new HashMap();

  private static boolean isInitialized = false;

  private static void init() {
    Map<String, Double> map = new HashMap();
    map.put("sunRiseSet", -0.8333333333333334);
    map.put("moonRiseSet", 0.13333333333333333);
    map.put("civilianTwilight", -6d);
    map.put("nauticalTwilight", -12d);
    map.put("humanDark", 2d);
    map.put("astronomicalTwilight", -18d);

    // Each stored altitude goes through Util.toRadians and then Math.sin, so lookups return sines
    // rather than the altitudes themselves.
    for (String key : (Set<String>) map.keySet()) {
      Double h0 = map.get(key);
      ourSinH0Map.put(key, Math.sin(Util.toRadians(h0)));
    }
  }

  public static double getSinH0(String event) {
    if (!isInitialized) init();
    // An event name missing from the map gives null, and unboxing that to double throws
    // NullPointerException.
    return ourSinH0Map.get(event);
  }

  public static boolean isDaylight(double ha) {
    // A value of exactly zero counts as daylight.
    return ha >= 0;
  }
}
