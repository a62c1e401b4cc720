package rs.lib.pixi;

/**
 * A region of a base texture, such as one image of an atlas.
 */
public class Texture {
	private BaseTexture myBaseTexture;
	private Rectangle myFrame;

	public Texture(BaseTexture baseTexture, Rectangle frame) {
		myBaseTexture = baseTexture;
		// The frame is kept, not copied, so a change to it shows wherever this texture is used.
		myFrame = frame;
	}

	public BaseTexture getBaseTexture() {
		return myBaseTexture;
	}

	public Rectangle getFrame() {
		return myFrame;
	}
}
