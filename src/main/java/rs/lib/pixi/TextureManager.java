package rs.lib.pixi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import rs.lib.event.Signal;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;

/**
 * Keeps track of the renderer's base textures, as long as they are in use, and loads them again
 * when the GL context has been lost.
 */
public class TextureManager {
	/**
	 * Dispatched on the GL thread when a reload starts; getReloadTask() is then the reload.
	 */
	public Signal onReloadStarted = new Signal();
	private PixiRenderer myRenderer;
	/**
	 * Weak keys let a base texture go once nothing else holds it.
	 */
	private Set<BaseTexture> myTextures = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BaseTexture, Boolean>()));
	private Task myReloadTask;

	TextureManager(PixiRenderer renderer) {
		myRenderer = renderer;
	}

	void add(BaseTexture texture) {
		myTextures.add(texture);
	}

	public Task getReloadTask() {
		return myReloadTask;
	}

	/**
	 * The textures loaded from files whose bitmaps are not in memory are loaded again; the others
	 * are given to the renderer as they are. Textures made from bitmaps no longer in memory are
	 * left out.
	 */
	void reload() {
		ArrayList<BaseTexture> textures;
		synchronized (myTextures) {
			// Copied under the lock, as iterating a synchronized set needs; the copy also holds
			// its textures while the loop runs.
			textures = new ArrayList<BaseTexture>(myTextures);
		}
		CompositeTask task = new CompositeTask();
		task.setName("TextureManager.reload()");
		for (BaseTexture texture : textures) {
			if (texture.hasBitmap() || texture.getPath() == null) continue;
			task.add(new BaseTextureLoadTask(myRenderer, texture));
		}
		// Set before the signal so listeners can get it; the task starts only after them, so they
		// can listen for its finish even when it ends at once.
		myReloadTask = task;
		onReloadStarted.dispatch(null);
		task.start();
	}
}
