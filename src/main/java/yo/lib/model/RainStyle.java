package yo.lib.model;

/**
 * How rain of one intensity is drawn: the density of the drops (0 to 1) and how transparent they
 * are (0 to 1).
 */
public class RainStyle {
	public final float density;
	public final float transparency;

	/**
	 * Values are stored as given; the 0 to 1 ranges are not checked.
	 */
	public RainStyle(float density, float transparency) {
		this.density = density;
		this.transparency = transparency;
	}
}
