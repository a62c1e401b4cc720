/*
 * Loads the angel statue from the "stage/angel" sprite tree, builds its content from the "Angel"
 * key and tints it by the stage light. The tint is recomputed on attach and on all or light
 * changes.
 */
package yo.lib.landscape.town;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.parts.SpriteTreePart;
import yo.lib.stage.model.YoStageModelDelta;

public class AngelPart extends SpriteTreePart {
	
	public AngelPart(String name) {
		super("stage/angel", name, null);
	}
	
	@Override
	protected void doAttach() {
		super.doAttach();
		updateLight();
	}

	@Override
	protected void doDetach() {
		super.doDetach();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light) {
			updateLight();
		}
	}
 
	@Override
	protected boolean doNeedContent() {
		return true;
	}

	@Override
	protected DisplayObjectContainer doCreateContent(SpriteTree tree) {
		// Filtering is set on the shared base texture, so it affects every object built from this
		// tree, not just the angel.
		tree.getBaseTexture().filtering = 2;
		return (DisplayObjectContainer)tree.buildDobForKey("Angel");
	}

	@Override
	protected void doAfterAddContent() {
	}

	@Override
	protected void doBeforeRemoveContent() {
	}

	private void updateLight() {
		DisplayObject dob = getDob();
		float[] ctv = dob.requestColorTransform();
		// Uses the "light" tint at distance 225, matching the distance Monument uses for its
		// parts.
		stageModel.findColorTransform(ctv, 225, "light");
		dob.applyColorTransform();		
		
	}
	
}
