package yo.lib.stage.sky.model;

import rs.lib.color.AlphaColor;

/**
 * The mist that covers the sky down to the horizon: none at the sky's top, thickest at its
 * bottom, thicker the shorter one sees.
 */
public class MistCover {
	private SkyModel myHost;

	MistCover(SkyModel host) {
		myHost = host;
	}

	/**
	 * The mist colour and alpha at y in the sky's coordinates; writes result and returns it.
	 */
	public AlphaColor getAlphaColorForY(float y, AlphaColor result) {
		float top = myHost.getTopY();
		float bottom = myHost.getHeight();
		// An empty or inverted span gives full mist everywhere instead of dividing by zero.
		float ratio = bottom > top ? (y - top) / (bottom - top) : 1;
		ratio = Math.max(0, Math.min(1, ratio));
		result.color = myHost.getAirColor();
		// Squaring the ratio keeps the upper sky clear: halfway down, the mist has a quarter of
		// the horizon's alpha.
		result.alpha = myHost.findHorizonMistAlpha() * ratio * ratio;
		return result;
	}
}
