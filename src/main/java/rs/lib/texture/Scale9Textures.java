package rs.lib.texture;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;

/**
 * A texture cut into nine regions by a grid: the middle rectangle stretches both ways, the edges
 * stretch along their side and the corners keep their size.
 */
public class Scale9Textures {
	/**
	 * The middle region, in the texture's own coordinates.
	 */
	public final Rectangle grid;
	/**
	 * Rows from the top, left to right in each: top-left, top, top-right, left, middle, right,
	 * bottom-left, bottom, bottom-right.
	 */
	public final Texture[] textures = new Texture[9];
	public final float width;
	public final float height;

	public Scale9Textures(Texture texture, Rectangle grid) {
		this.grid = grid;
		Rectangle frame = texture.getFrame();
		width = frame.width;
		height = frame.height;
		// Column boundaries relative to the frame, e.g. width 90 with grid x 30 and width 30 gives
		// 0, 30, 60, 90.
		float[] xs = new float[] {0, grid.x, grid.x + grid.width, frame.width};
		float[] ys = new float[] {0, grid.y, grid.y + grid.height, frame.height};
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Offset by the frame's origin, since grid is relative to the frame while the
				// texture may be a region of a larger base texture.
				Rectangle region = new Rectangle(frame.x + xs[column], frame.y + ys[row], xs[column + 1] - xs[column], ys[row + 1] - ys[row]);
				textures[row * 3 + column] = new Texture(texture.getBaseTexture(), region);
			}
		}
	}
}
