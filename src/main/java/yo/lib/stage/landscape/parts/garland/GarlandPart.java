/*
 * Shows a garland effect in the landscape and keeps its lamp lighting in step with the stage
 * model. The Garland is created on attach (only when the part has a display object) and disposed
 * on detach. Style and lamp scale set before then are held in fields and copied in on creation.
 * Lighting is refreshed on attach, on light or full stage changes, and when the distance changes.
 */
package yo.lib.stage.landscape.parts.garland;

import rs.lib.color.CtvUtil;

import yo.lib.effects.garland.Garland;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class GarlandPart extends LandscapePart {
	private Garland myGarland;
	float[] lampCtv = CtvUtil.createVector();
	/**
	 * -1 here and NaN in the next two fields mean "not set": doAttach then leaves the Garland's
	 * own default in place.
	 */
	public int period = -1;
	public float offPhase = Float.NaN;
	public float frameFraction = Float.NaN;
	/**
	 * Hold values given while no Garland exists; doAttach copies them in, and later setter calls
	 * go straight to the Garland.
	 */
	private float myInitLampScale = 1;
	private int myInitStyle = 1;

	public GarlandPart(String name) {
		super(name);
		myDistance = 1000;
	}

	@Override
	protected void doAttach() {
		if (myDob != null) {
			myGarland = new Garland(getContentDob(), getLandscape().getStageModel().ticker);
			myGarland.setNewYearMonitor(stageModel.newYearMonitor);
			myGarland.setPlay(isPlay());
			myGarland.lampScale = myInitLampScale;
			myGarland.setStyle(myInitStyle);
			if (period != -1) myGarland.period = period;
			if (!Float.isNaN(offPhase)) myGarland.offPhase = offPhase;
			if (!Float.isNaN(frameFraction)) myGarland.frameFraction = frameFraction;
			// Run last, so the first light update reaches a Garland that already has all its
			// settings.
			updateLight();
		}
	}

	@Override
	protected void doDetach() {
		if (myGarland != null) {
			myGarland.dispose();
			myGarland = null;
		}
	}

	@Override
	protected void doPlay(boolean play) {
		if (myGarland != null) {
			myGarland.setPlay(play);
		}
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light) {
			updateLight();
		}
	}

	private void updateLight() {
		if (myGarland != null) {
			// Fills lampCtv with the stage's "light" color transform for this part's distance; the
			// same array is reused on every update.
			stageModel.findColorTransform(lampCtv, myDistance, "light");
			boolean isDark = stageModel.light.isDarkForHuman();
			myGarland.updateLight(lampCtv, isDark);
		}
	}

	public void setLampScale(float scale) {
		if (myGarland != null) {
			myGarland.lampScale = scale;
		} else {
			myInitLampScale = scale;
		}
	}

	@Override
	public void setDistance(float distance) {
		super.setDistance(distance);
		updateLight();
	}

	public void setStyle(int value) {
		if (myGarland != null) {
			myGarland.setStyle(value);
		} else {
			myInitStyle = value;
		}
	}

	public Garland getGarland() {
		return myGarland;
	}

}
