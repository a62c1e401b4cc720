package rs.lib.texture;

import rs.lib.json.JsonDiskLoadTask;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.task.TaskEvent;

/**
 * Loads a texture atlas from the assets: the image path + ".png" and its regions path + ".json",
 * e.g. "tutorial.png" and "tutorial.json".
 */
public class TextureAtlasLoadTask extends CompositeTask {
	/**
	 * Given to the atlas's base texture (see BaseTexture.filtering).
	 */
	public int filtering = 0;
	private PixiRenderer myRenderer;
	private String myPath;
	private BaseTextureLoadTask myTextureTask;
	private JsonDiskLoadTask myDataTask;
	private TextureAtlas myAtlas;

	public TextureAtlasLoadTask(PixiRenderer renderer, String path) {
		myRenderer = renderer;
		myPath = path;
		myName = "TextureAtlasLoadTask, path=" + path;
	}

	@Override
	protected void doInit() {
		// The image and the data load as two children, and the atlas is built only after both have
		// finished.
		myTextureTask = new BaseTextureLoadTask(myRenderer, myPath + ".png");
		add(myTextureTask);
		myDataTask = new JsonDiskLoadTask(myPath + ".json");
		add(myDataTask);
	}

	@Override
	protected void doFinish(TaskEvent event) {
		if (!isSuccess()) return;
		BaseTexture texture = myTextureTask.getTexture();
		// Read only here, so filtering must be set before the task finishes; later changes to the
		// field are not applied.
		texture.filtering = filtering;
		myAtlas = new TextureAtlas(texture, myDataTask.getJson());
	}

	/**
	 * Null until the task is done, and when it failed.
	 */
	public TextureAtlas getAtlas() {
		return myAtlas;
	}
}
