package rs.lib.display;

import rs.lib.pixi.Sprite;
import rs.lib.texture.Scale9Textures;

/**
 * A nine-slice image: at any size its corners keep their size, its edges stretch along their side
 * and its middle stretches both ways.
 */
public class Scale9Image extends SizeableImage {
	private Scale9Textures myTextures;
	private Sprite[] myPieces = new Sprite[9];

	public Scale9Image(Scale9Textures textures) {
		myTextures = textures;
		for (int i = 0; i < 9; i++) {
			// Pieces are in row-major order, so piece row * 3 + column sits in that cell.
			myPieces[i] = new Sprite(textures.textures[i]);
			addChild(myPieces[i]);
		}
		setSize(textures.width, textures.height);
	}

	/**
	 * Smaller than its corners, the middle row and column shrink to nothing.
	 */
	@Override
	protected void layout() {
		Scale9Textures t = myTextures;
		float left = t.grid.x;
		float top = t.grid.y;
		// Right and bottom are what the texture has beyond the grid; for example, width 30, grid.x
		// 10 and grid.width 10 give a right of 10.
		float right = t.width - t.grid.x - t.grid.width;
		float bottom = t.height - t.grid.y - t.grid.height;
		// For example, corners of 10 and 10 at a width of 15 put the right column at 10,
		// overlapping the left corner, and give the middle no width.
		float[] xs = new float[] {0, left, Math.max(left, myWidth - right)};
		float[] widths = new float[] {left, xs[2] - left, right};
		float[] ys = new float[] {0, top, Math.max(top, myHeight - bottom)};
		float[] heights = new float[] {top, ys[2] - top, bottom};
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				place(myPieces[row * 3 + column], xs[column], ys[row], widths[column], heights[row]);
			}
		}
	}
}
