package rs.lib.font;

import rs.lib.pixi.TextureManager;
import rs.lib.texture.TextureAtlas;

/**
 * The stage's store for the glyphs of its text fields, set up once the UI atlas is loaded, with
 * the renderer's texture manager that keeps its textures. The renderer draws no text, so nothing
 * asks it for glyphs.
 */
public class FontAtlas {
	private TextureManager myTextureManager;
	private TextureAtlas myAtlas;

	/**
	 * This is called once the UI atlas is loaded; a second call replaces both references.
	 */
	public void setup(TextureManager textureManager, TextureAtlas atlas) {
		myTextureManager = textureManager;
		myAtlas = atlas;
	}
}
