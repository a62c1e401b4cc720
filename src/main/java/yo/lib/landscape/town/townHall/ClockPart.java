/*
 * Landscape part that owns a Clock while attached, passing play state and stage changes to it and
 * setting color transforms on the clock face and handles from the stage light.
 */
package yo.lib.landscape.town.townHall;

import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Stage;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

public class ClockPart extends LandscapePart {
	private Clock myClock;
	
	public ClockPart(String name) {
		super(name);
	}
	@Override
	protected void doAttach() {
		DisplayObjectContainer dobc = getContentDob();
		// A hit area from DisplayUtil.createFingerHitArea is made only when none exists, so one
		// set earlier is kept.
		if (dobc.hitArea == null) dobc.hitArea = DisplayUtil.createFingerHitArea(dobc);
		myClock = new Clock(myLandscape, dobc);
		myClock.setPlay(isPlay());
		update();
	}

	@Override
	protected void doDetach() {
		myClock.dispose();
	}

	@Override
	protected void doPlay(boolean play) {
		myClock.setPlay(play);
	}
	
	@Override
	protected void doStageModelChange (YoStageModelDelta delta) {
		// A full or moment change redraws the handles and the colors; a light-only change just
		// recolors.
		if (delta.all || delta.momentModelDelta != null) {
			update();
		} else if (delta.light) {
			updateLight();
		}
	}
	private void update() {
		myClock.update();
		updateLight();		
	}
	private void updateLight () {
		YoStageModel model = stageModel;
		boolean isDarkDay = model.light.isDarkForHuman();
		DisplayObjectContainer dobc = getContentDob();
		// Shared per-thread arrays filled in place, so their values hold only until their next
		// use.
		float[] dayCt = Stage.getThreadInstance().v;
		float[] nightCt = Stage.getThreadInstance().v1;
		float rLight = 310;
		model.findColorTransform(dayCt, rLight);
		model.findColorTransform(nightCt, rLight, "light");

		DisplayObject face = dobc.getChildByName("face");
		DisplayObject hourHandle = dobc.getChildByName("hour_handle");
		DisplayObject minHandle = dobc.getChildByName("minute_handle");
		
		// Only the face switches to the night transform in the dark; the handles always use the
		// day transform.
		face.setColorTransform(isDarkDay? nightCt: dayCt);
		hourHandle.setColorTransform(dayCt);
		minHandle.setColorTransform(dayCt);
	}
}
