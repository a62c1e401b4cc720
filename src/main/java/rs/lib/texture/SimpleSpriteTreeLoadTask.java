package rs.lib.texture;

import rs.lib.json.JsonDiskLoadTask;
import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.TaskEvent;

/**
 * Loads a sprite tree from the assets: the image path + ".png" and the tree path + ".json", e.g.
 * "clip/stage/angel.png" and "clip/stage/angel.json".
 */
public class SimpleSpriteTreeLoadTask extends SpriteTreeLoadTask {
	private String myPath;
	private BaseTextureLoadTask myTextureTask;
	private JsonDiskLoadTask myDataTask;

	public SimpleSpriteTreeLoadTask(PixiRenderer renderer, String path) {
		super(renderer);
		myPath = path;
		myName = "SimpleSpriteTreeLoadTask, path=" + path;
	}

	@Override
	protected void doInit() {
		// Both loads are children of this composite, so doFinish() runs only after both have
		// finished.
		myTextureTask = new BaseTextureLoadTask(myRenderer, myPath + ".png");
		add(myTextureTask);
		myDataTask = new JsonDiskLoadTask(myPath + ".json");
		add(myDataTask);
	}

	@Override
	protected void doFinish(TaskEvent event) {
		// A cancelled or failed load leaves mySpriteTree null, and getSpriteTree() reports that
		// null.
		if (!isSuccess()) return;
		mySpriteTree = new SpriteTree(myTextureTask.getTexture(), myDataTask.getJson());
	}
}
