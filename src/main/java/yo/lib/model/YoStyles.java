/*
 * Shared lookup tables for rain styles and snow densities, keyed by the same three intensity
 * names.
 */
package yo.lib.model;

import java.util.HashMap;

public class YoStyles {
	
	
	public final static HashMap<String, RainStyle> RAIN = new HashMap<String, RainStyle>();
	static {
		RAIN.put("light", new RainStyle(0.04f, 0.8f));
		RAIN.put("regular", new RainStyle(0.15f, 0.7f));
		RAIN.put("heavy", new RainStyle(1.0f, 0.35f));
	}
	
	public final static HashMap<String, Float> SNOW_DENSITIES = new HashMap<String, Float>();
	static {
		// Densities rise from 0.1 for light to 1.0 for heavy.
		SNOW_DENSITIES.put("light", 0.1f);
		SNOW_DENSITIES.put("regular", 0.5f);
		SNOW_DENSITIES.put("heavy", 1.0f);
	}

}
