package rs.lib.pixi;

/**
 * One line of text drawn with a bitmap font. DisplayUtil sizes it through its width and height,
 * which are the line's size times its scale.
 */
public abstract class BitmapText extends DisplayObjectContainer {

	public abstract float getWidth();

	/**
	 * As the width is the line's width times the scale, a new width can only change the scale.
	 */
	public abstract void setWidth(float value);

	public abstract float getHeight();

	public abstract void setHeight(float value);
}
