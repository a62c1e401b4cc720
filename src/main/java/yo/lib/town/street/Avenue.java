package yo.lib.town.street;

import java.util.List;

/**
 * A road leading into the depth of the town, from depth z1 to z2. Its middle runs from x1 at z1
 * to x2 at z2, and it is width1 wide at z1 and width2 at z2.
 */
public class Avenue extends Road {
	public float x1;
	public float x2;
	public float width1;
	public float width2;
	/**
	 * Places along the avenue where men go, or null.
	 */
	public List<StreetLocation> pois;

	public Avenue(float x1, float x2, float width1, float width2, float z1, float z2) {
		super(z1, z2);
		this.x1 = x1;
		this.x2 = x2;
		this.width1 = width1;
		this.width2 = width2;
	}

	@Override
	void scale(float s) {
		super.scale(s);
		x1 *= s;
		x2 *= s;
		width1 *= s;
		width2 *= s;
	}

	/**
	 * The middle of the avenue at depth z.
	 */
	float findX(float z) {
		// A flat avenue (z1 == z2) gives x1 and avoids a division by zero. Depths outside z1..z2
		// extrapolate the line.
		float k = z1 == z2 ? 0 : (z - z1) / (z2 - z1);
		return x1 + (x2 - x1) * k;
	}

	/**
	 * A random x across the avenue at depth z.
	 */
	float randomiseX(float z) {
		float k = z1 == z2 ? 0 : (z - z1) / (z2 - z1);
		float width = width1 + (width2 - width1) * k;
		// The offset stays within half the width each way: width 40 gives the middle ± 20.
		return (float) (findX(z) + width * (Math.random() - 0.5));
	}
}
