package yo.host;

import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;

/**
 * Loads what the app's HUD is drawn with: the "ui" texture atlas of the assets, which also holds
 * the fonts' glyphs.
 */
public class UiPreloadTask extends CompositeTask {
	private TextureAtlasLoadTask myAtlasTask;

	public UiPreloadTask(PixiRenderer renderer) {
		myName = "UiPreloadTask";
		myAtlasTask = new TextureAtlasLoadTask(renderer, "ui");
		add(myAtlasTask, true);
	}

	/**
	 * Null until the task is done, and when it failed.
	 */
	public TextureAtlas getAtlas() {
		return myAtlasTask.getAtlas();
	}

	/**
	 * Lets go of the loading task; the atlas stays with whoever took it.
	 */
	public void release() {
		// getAtlas() must not be called after this, since myAtlasTask is null.
		dispose();
		myAtlasTask = null;
	}
}
