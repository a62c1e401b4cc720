package rs.lib.display;

import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.texture.Scale3Textures;

/**
 * A three-slice image: along its direction the middle piece stretches and the end pieces keep
 * their proportions; across it every piece takes the image's thickness.
 */
public class Scale3Image extends SizeableImage {
	private Scale3Textures myTextures;
	private Sprite[] myPieces = new Sprite[3];

	public Scale3Image(Scale3Textures textures) {
		myTextures = textures;
		for (int i = 0; i < 3; i++) {
			// Pieces 0, 1 and 2 are the start cap, the stretching middle and the end cap.
			myPieces[i] = new Sprite(textures.textures[i]);
			addChild(myPieces[i]);
		}
		// The image starts at the textures' own size, which gives every piece a scale of 1.
		setSize(textures.width, textures.height);
	}

	/**
	 * The end pieces scale with the thickness, e.g. a 10 px cap of a 20 px high texture is 20 px
	 * long at a height of 40; shorter than its ends, the middle shrinks to nothing.
	 */
	@Override
	protected void layout() {
		boolean horizontal = myTextures.direction == Scale3Textures.DIRECTION_HORIZONTAL;
		float thickness = horizontal ? myHeight : myWidth;
		float length = horizontal ? myWidth : myHeight;
		float scale = thickness / (horizontal ? myTextures.height : myTextures.width);
		float first = pieceLength(0, horizontal) * scale;
		float third = pieceLength(2, horizontal) * scale;
		// For example, caps of 20 and 20 at a length of 30 give a middle of 0; the end cap then
		// starts at 20 and overlaps the start cap.
		float middle = Math.max(0, length - first - third);
		float[] starts = new float[] {0, first, first + middle};
		float[] lengths = new float[] {first, middle, third};
		for (int i = 0; i < 3; i++) {
			if (horizontal) {
				place(myPieces[i], starts[i], 0, lengths[i], thickness);
			} else {
				place(myPieces[i], 0, starts[i], thickness, lengths[i]);
			}
		}
	}

	private float pieceLength(int index, boolean horizontal) {
		Rectangle frame = myTextures.textures[index].getFrame();
		return horizontal ? frame.width : frame.height;
	}
}
