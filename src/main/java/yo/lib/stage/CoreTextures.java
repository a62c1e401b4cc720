package yo.lib.stage;

import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.TextureAtlasLoadTask;

/**
 * The textures every stage needs, whatever its landscape: the overcast cloud sheet, snow flakes,
 * the sky's planes and clouds, the aircraft clips and the atlas that landscapes share (smoke puffs, pumpkin,
 * and such). Loaded once, by the task that requestLoadTask() gives.
 */
public class CoreTextures {
	public BaseTextureLoadTask overcastTextureTask;
	public BaseTextureLoadTask snowTextureTask;
	public TextureAtlasLoadTask skyAtlasTask;
	public TextureAtlasLoadTask landscapeShareAtlasTask;
	public SimpleSpriteTreeLoadTask aircraftsTask;

	private PixiRenderer myRenderer;
	private CompositeTask myLoadTask;

	/**
	 * Only code in this package can make one.
	 */
	CoreTextures(PixiRenderer renderer) {
		myRenderer = renderer;
	}

	/**
	 * The task that loads them, made on the first call.
	 */
	public Task requestLoadTask() {
		// Only one load is ever made: later calls get the same task, even after it has finished,
		// and the fields stay as set.
		if (myLoadTask != null) return myLoadTask;
		// The task fields are set here, so they are null until the first call.
		overcastTextureTask = new BaseTextureLoadTask(myRenderer, "core/overcast.png");
		snowTextureTask = new BaseTextureLoadTask(myRenderer, "core/snow.png");
		skyAtlasTask = new TextureAtlasLoadTask(myRenderer, "core/sky");
		landscapeShareAtlasTask = new TextureAtlasLoadTask(myRenderer, "core/landscape_share");
		aircraftsTask = new SimpleSpriteTreeLoadTask(myRenderer, "core/aircrafts");
		CompositeTask task = new CompositeTask();
		task.add(overcastTextureTask, true);
		task.add(snowTextureTask, true);
		task.add(skyAtlasTask, true);
		task.add(landscapeShareAtlasTask, true);
		task.add(aircraftsTask, true);
		myLoadTask = task;
		return task;
	}
}
