package rs.lib.texture;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;

/**
 * A texture cut into three regions along one direction: the middle one stretches, the first and
 * the third keep their size.
 */
public class Scale3Textures {
	public static final int DIRECTION_HORIZONTAL = 0;
	public static final int DIRECTION_VERTICAL = 1;

	public final int direction;
	/**
	 * First, middle and third region.
	 */
	public final Texture[] textures = new Texture[3];
	public final float width;
	public final float height;

	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize) {
		this(texture, firstRegionSize, secondRegionSize, DIRECTION_HORIZONTAL);
	}

	/**
	 * The third region takes the rest of the texture after the first two.
	 */
	public Scale3Textures(Texture texture, float firstRegionSize, float secondRegionSize, int direction) {
		this.direction = direction;
		Rectangle frame = texture.getFrame();
		width = frame.width;
		height = frame.height;
		// The regions are cut along the width for horizontal, and along the height for any other
		// direction value.
		float length = direction == DIRECTION_HORIZONTAL ? frame.width : frame.height;
		// Region boundaries, e.g. length 100 with sizes 20 and 60 gives 0, 20, 80, 100, so the
		// regions are 20, 60 and 20.
		float[] starts = new float[] {0, firstRegionSize, firstRegionSize + secondRegionSize, length};
		for (int i = 0; i < 3; i++) {
			float start = starts[i];
			float size = starts[i + 1] - start;
			Rectangle region;
			if (direction == DIRECTION_HORIZONTAL) {
				region = new Rectangle(frame.x + start, frame.y, size, frame.height);
			} else {
				region = new Rectangle(frame.x, frame.y + start, frame.width, size);
			}
			// Regions are offset by frame.x and frame.y because the frame may itself be a region
			// of a larger base texture.
			textures[i] = new Texture(texture.getBaseTexture(), region);
		}
	}
}
