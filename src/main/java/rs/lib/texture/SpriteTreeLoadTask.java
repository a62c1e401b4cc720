package rs.lib.texture;

import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;

/**
 * Base of the tasks that make a sprite tree: a subclass loads what it needs, as child tasks or in
 * doInit(), and sets mySpriteTree when it finishes.
 */
public class SpriteTreeLoadTask extends CompositeTask {
	protected PixiRenderer myRenderer;
	/**
	 * Set by the subclass in doFinish() on success and left null otherwise.
	 */
	protected SpriteTree mySpriteTree;

	public SpriteTreeLoadTask(PixiRenderer renderer) {
		myRenderer = renderer;
	}

	/**
	 * Null until the task is done, and when it failed.
	 */
	public SpriteTree getSpriteTree() {
		return mySpriteTree;
	}
}
