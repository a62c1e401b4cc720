package rs.lib.animator;

import android.animation.TypeEvaluator;

/**
 * Interpolates 0xRRGGBB colors channel by channel.
 */
public class ColorEvaluator implements TypeEvaluator<Integer> {

	@Override
	public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
		int start = startValue;
		int end = endValue;
		int r = channel(fraction, (start >> 16) & 0xff, (end >> 16) & 0xff);
		int g = channel(fraction, (start >> 8) & 0xff, (end >> 8) & 0xff);
		int b = channel(fraction, start & 0xff, end & 0xff);
		// The alpha byte is dropped. E.g. 0x000000 to 0xff0000 at 0.5: red is round(127.5) = 128,
		// giving 0x800000.
		return (r << 16) | (g << 8) | b;
	}

	private static int channel(float fraction, int start, int end) {
		return Math.round(start + (end - start) * fraction);
	}
}
