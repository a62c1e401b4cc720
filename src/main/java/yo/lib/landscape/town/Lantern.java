/*
 * A street lantern with two lamps that wraps its "leftLamp" and "rightLamp" clips in swinging
 * LanternLamp objects. Wind force comes from the parent Lanterns and is pushed to both sticks on
 * attach and by onWindSpeedChange. Day, light or all changes re-tint the body and pass ground and
 * air tints on to both lamps.
 */
package yo.lib.landscape.town;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class Lantern extends LandscapePart {
	private LanternLamp myLeftLamp, myRightLamp;

	private float[] colorTransform = CtvUtil.createVector();
	private float[] airColorTransform = CtvUtil.createVector();
	private float myDistance;
	
	public Lantern(float distance, String name) {
		super(name);
		myDistance = distance;
	}
  
	@Override
	protected void doAttach() {
		getContentDob().setInteractive(false);
		
		DisplayObjectContainer leftLampMc = (DisplayObjectContainer)getContentDob().getChildByName("leftLamp");
		DisplayObjectContainer rightLampMc = (DisplayObjectContainer)getContentDob().getChildByName("rightLamp");
		// The -5 and +5 shifts place each lamp's ground light spot slightly outward on its own
		// side.
		myLeftLamp = new LanternLamp(this, leftLampMc, -5);
		myRightLamp = new LanternLamp(this, rightLampMc, +5);
		
		updateSticksForce();
		
		update();		
	}

	@Override
	protected void doDetach() {
		myLeftLamp.dispose();
		myRightLamp.dispose();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.day || delta.light) update();
	}
	
	private void update() {
		DisplayObject bodyDob = getContentDob().getChildByName("body");
		// Both tint vectors are reused fields, computed once per update and shared by the body and
		// both lamps.
		stageModel.findColorTransform(colorTransform, 225);
		stageModel.findColorTransform(airColorTransform, 225, "light");
		bodyDob.setColorTransform(colorTransform);
		
		myLeftLamp.update(colorTransform, airColorTransform);
		myRightLamp.update(colorTransform, airColorTransform);
	}
	
	private void updateSticksForce() {
		// The parent must be a Lanterns, or the cast fails. The lamps exist only after attach, so
		// the null check makes a wind change before attach a no-op.
		float windSpeedForce = ((Lanterns)myParent).getLanternWindForce();
		float force = -windSpeedForce;
		if (myLeftLamp != null) {
			myLeftLamp.stick.setForce(force);
			myRightLamp.stick.setForce(force);
		}
	}
	
	public void onWindSpeedChange() {
		updateSticksForce();
	}
}
