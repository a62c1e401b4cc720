package rs.lib.display;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;

/**
 * An image made of pieces that are laid out again whenever its size is set, rather than scaled.
 * It starts at the size of its textures; its color tints every piece.
 */
public abstract class SizeableImage extends DisplayObjectContainer {
	protected float myWidth;
	protected float myHeight;

	public float getWidth() {
		return myWidth;
	}

	public void setWidth(float value) {
		setSize(value, myHeight);
	}

	public float getHeight() {
		return myHeight;
	}

	public void setHeight(float value) {
		setSize(myWidth, value);
	}

	public void setSize(float width, float height) {
		// There is no early return, so every call lays the pieces out again, even at the same
		// size.
		myWidth = width;
		myHeight = height;
		layout();
	}

	@Override
	public void setColor(int value) {
		super.setColor(value);
		int n = children.size();
		for (int i = 0; i < n; i++) {
			// Only the pieces present now are tinted; a child added later does not get this color.
			children.get(i).setColor(value);
		}
	}

	protected abstract void layout();

	/**
	 * Stretches the piece over the rectangle; a piece of no size stays unscaled.
	 */
	protected static void place(Sprite piece, float x, float y, float width, float height) {
		Rectangle frame = piece.getTexture().getFrame();
		piece.setX(x);
		piece.setY(y);
		// A frame of zero width or height leaves the scale at 1 instead of dividing by zero.
		piece.setScaleX(frame.width == 0 ? 1 : width / frame.width);
		piece.setScaleY(frame.height == 0 ? 1 : height / frame.height);
	}
}
