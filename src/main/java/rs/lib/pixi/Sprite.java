package rs.lib.pixi;

/**
 * A display object showing a texture's frame; its width and height are the frame's size times its
 * scale, and setting them sets the scale.
 */
public class Sprite extends DisplayObjectContainer {
	/**
	 * Texture filtering: 0 as the texture has it, 1 linear, 2 linear with mipmaps.
	 */
	public int filtering = 0;
	/**
	 * When set, a new width or height scales both axes alike.
	 */
	public boolean keepAspectRatio = false;
	protected Texture myTexture;
	/**
	 * Per-vertex color transforms (top-left, top-right, bottom-right, bottom-left), null until set.
	 */
	protected float[][] myVertexColorTransforms;

	public Sprite(Texture texture) {
		myTexture = texture;
	}

	public Texture getTexture() {
		return myTexture;
	}

	public float getWidth() {
		// Zero when there is no texture, whatever the scale.
		return myScaleX * getLocalWidth();
	}

	public void setWidth(float value) {
		// With no texture the local width is zero, so the scale comes out infinite, or NaN for a
		// value of zero.
		myScaleX = value / getLocalWidth();
		if (keepAspectRatio) myScaleY = myScaleX;
	}

	public float getHeight() {
		return myScaleY * getLocalHeight();
	}

	public void setHeight(float value) {
		myScaleY = value / getLocalHeight();
		if (keepAspectRatio) myScaleX = myScaleY;
	}

	/**
	 * Keeping the aspect ratio, the sprite is scaled to fit inside the size.
	 */
	public void setSize(float width, float height) {
		float scaleX = width / getLocalWidth();
		float scaleY = height / getLocalHeight();
		if (keepAspectRatio) {
			// The smaller scale is used so both sides fit: a 100x50 frame fitted into 200x200 gets
			// 2 on both axes and is 200x100.
			scaleX = Math.min(scaleX, scaleY);
			scaleY = scaleX;
		}
		myScaleX = scaleX;
		myScaleY = scaleY;
	}

	public void setVertexColorTransform(int index, float[] ct) {
		// The slots not yet set stay null.
		if (myVertexColorTransforms == null) myVertexColorTransforms = new float[4][];
		float[] v = myVertexColorTransforms[index];
		if (v == null) {
			// The slot's array is made once, as long as this first ct; later calls copy into it.
			v = new float[ct.length];
			myVertexColorTransforms[index] = v;
		}
		// The values are copied in, so later changes to ct don't reach the sprite.
		System.arraycopy(ct, 0, v, 0, ct.length);
	}

	protected float getLocalWidth() {
		return myTexture == null ? 0 : myTexture.getFrame().width;
	}

	protected float getLocalHeight() {
		return myTexture == null ? 0 : myTexture.getFrame().height;
	}

	/**
	 * The frame lies at (-frameX, -frameY), where a trimmed image starts inside the untrimmed one.
	 */
	@Override
	protected boolean hitTestBounds(float localX, float localY) {
		if (myTexture == null) return false;
		Rectangle frame = myTexture.getFrame();
		// A frameX of -3 puts the left edge at 3.
		float left = -frame.frameX;
		float top = -frame.frameY;
		return localX >= left && localX < left + frame.width && localY >= top && localY < top + frame.height;
	}
}
