package rs.lib.pixi;

/**
 * A sprite that shows one of a sequence of textures, its frames.
 */
public class MovieClip extends Sprite {
	private Texture[] myTextures;

	public MovieClip(Texture[] textures) {
		// The array must not be empty; frame 0 is shown first.
		super(textures[0]);
		myTextures = textures;
	}

	public Texture[] getTextures() {
		return myTextures;
	}

	public void gotoAndStop(int frame) {
		// frame must be 0..length-1, or the array access throws.
		myTexture = myTextures[frame];
	}
}
