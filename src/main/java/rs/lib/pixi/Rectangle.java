package rs.lib.pixi;

/**
 * An axis-aligned rectangle. As a texture frame, frameX and frameY give the offset of the
 * untrimmed image from the region's origin (zero or negative for a trimmed image).
 */
public class Rectangle {
	public float x;
	public float y;
	public float width;
	public float height;
	/**
	 * Zero unless set, as for an untrimmed image.
	 */
	public float frameX = 0;
	public float frameY = 0;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	/**
	 * The frame offsets are left as they are.
	 */
	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getLeft() {
		return x;
	}

	public float getRight() {
		return x + width;
	}

	public float getTop() {
		return y;
	}

	public float getBottom() {
		return y + height;
	}
}
