package yo.wallpaper.view;

import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.thread.AbstractGLThreadController;

/**
 * What a wallpaper engine shows: its renderer's stage, and on it the screen with the landscape
 * (set once the surface exists) under the wait screen.
 */
public class WallpaperView {
	/**
	 * Null until the surface exists, which dispose() allows for.
	 */
	public WallpaperScreen screen;

	private PixiRenderer myRenderer;

	public WallpaperView(AbstractGLThreadController threadController) {
		myRenderer = new PixiRenderer(threadController);
	}

	/**
	 * The screen goes before the renderer, which disposes the stage.
	 */
	public void dispose() {
		// The screen is disposed first, while the renderer and its stage are still alive.
		if (screen != null) {
			screen.dispose();
			screen = null;
		}
		myRenderer.dispose();
		myRenderer = null;
	}

	public PixiRenderer getRenderer() {
		return myRenderer;
	}

	public Stage getStage() {
		return myRenderer.stage;
	}
}
