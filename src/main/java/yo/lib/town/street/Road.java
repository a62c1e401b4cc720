package yo.lib.town.street;

/**
 * A way through the town that actors move along, from depth z1 to depth z2. Coordinates are given
 * in land units and scaled to the landscape by StreetLife.initMap().
 */
public class Road {
	public float z1;
	public float z2;

	public Road(float z1, float z2) {
		this.z1 = z1;
		this.z2 = z2;
	}

	/**
	 * Subclasses scale their own coordinates as well and call this.
	 */
	void scale(float s) {
		z1 *= s;
		z2 *= s;
	}
}
