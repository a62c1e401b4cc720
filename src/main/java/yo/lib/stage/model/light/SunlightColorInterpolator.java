package yo.lib.stage.model.light;

import rs.lib.color.ColorUtil;

/**
 * The colour of the sun's light by the sun's elevation in degrees: white high up, yellow and
 * orange low, red at the horizon, then the dim blue of twilight and night.
 */
public class SunlightColorInterpolator {
	/**
	 * ELEVATIONS must rise and pair by index with COLORS, since get() walks them in order and
	 * blends each colour with the one before.
	 */
	private static final float[] ELEVATIONS = new float[] {-12, -6, -2, 0, 4, 10, 20};
	private static final int[] COLORS = new int[] {0x1c2438, 0x464a70, 0xa05a58, 0xf07a40, 0xffb070, 0xffe4c0, 0xffffff};

	/**
	 * An unknown elevation (NaN) gives daylight.
	 */
	public int get(double elevation) {
		if (Double.isNaN(elevation)) return 0xffffff;
		int n = ELEVATIONS.length;
		// Elevations at or below the first entry, or above the last, keep that end's colour.
		if (elevation <= ELEVATIONS[0]) return COLORS[0];
		for (int i = 1; i < n; i++) {
			if (elevation <= ELEVATIONS[i]) {
				// Elevation 2 lies between 0 and 4, so k = (2 - 0) / (4 - 0) = 0.5, halfway
				// between those two colours.
				float k = (float) ((elevation - ELEVATIONS[i - 1]) / (ELEVATIONS[i] - ELEVATIONS[i - 1]));
				return ColorUtil.tintColor(COLORS[i - 1], COLORS[i], k);
			}
		}
		return COLORS[n - 1];
	}
}
