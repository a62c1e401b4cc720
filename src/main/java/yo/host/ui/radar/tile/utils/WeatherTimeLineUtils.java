/*
 * Two enums: the radar layer, with RAIN as its only value, and a location category with three
 * values.
 */
package yo.host.ui.radar.tile.utils;

public class WeatherTimeLineUtils {

    public enum Layer {
        RAIN
    }

    public enum LocationCategory {
        CANADA,UNITED_STATES,OTHER
    }
}
