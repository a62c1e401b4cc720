package rs.lib.pixi;

/**
 * A point or a size in the display tree's coordinates.
 */
public class Point {
	public float x;
	public float y;

	/**
	 * Both coordinates start at zero.
	 */
	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
