/*
 * Tints a sprite with a two-stop colour gradient from the stage model: two vertices get the colour
 * transform for the back distance and the other two get the one for the front distance. It
 * recolours on attach when a display object exists, and on stage-model changes flagged all or
 * light. With snowInWinter set and the day's season equal to winter, the "snow" colour group
 * replaces "ground".
 */
package yo.lib.stage.landscape.parts;

import rs.lib.D;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;
import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class AirCoveredPart extends LandscapePart {

	private float myFrontDistance = 0;
	private float myBackDistance = 0;
	public String orientation = "vertical";
	public boolean snowInWinter = false;

	public AirCoveredPart(String name, float frontDistance, float backDistance) {
		super(name);
		// The part's own distance is the back distance; the front distance is used only to colour
		// the front vertices.
		setDistance(backDistance);
		myFrontDistance = frontDistance;
		myBackDistance = backDistance;
	}


	@Override
	protected void doAttach() {
		if (getDob() != null) {
			update();
		}
	}


	@Override
	protected void doDetach() {
		// do nothing
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light) {
			update();
		}
	}

	private void update() {
		Sprite image = (Sprite) getDob();
		// Without a display object the update is logged and skipped.
		if (image == null) {
			D.severe("dob instanceof not Image, dob=" + getDob());
			if (getDob() != null) {
				D.severe("dob name=" + getDob().name);
			}
			return;
		}
		
		String season = getLandscapeHost().getStageModel().getDay().getSeasonId();

		String colorGroup = "ground";
		if (snowInWinter  && RsUtil.equal(season, SeasonMap.SEASON_WINTER)) colorGroup = "snow";

		// The same per-thread array is refilled below for the front distance, so the back colour
		// is applied to its vertices before that refill.
		float[] ctv = Stage.getThreadInstance().v;
		stageModel.findColorTransform(ctv, myBackDistance, colorGroup);
		// For "vertical", vertices 0 and 1 get the back colour and 2 and 3 the front colour. Any
		// other orientation value gives the back colour to 0 and 3 and the front colour to 1 and
		// 2.
		if (RsUtil.equal(orientation, "vertical")) {
			image.setVertexColorTransform(0, ctv);
			image.setVertexColorTransform(1, ctv);
		} else {
			image.setVertexColorTransform(0, ctv);
			image.setVertexColorTransform(3, ctv);
		}

		stageModel.findColorTransform(ctv, myFrontDistance, colorGroup);
		if (RsUtil.equal(orientation, "vertical")) {
			image.setVertexColorTransform(2, ctv);
			image.setVertexColorTransform(3, ctv);
		} else {
			image.setVertexColorTransform(1, ctv);
			image.setVertexColorTransform(2, ctv);
		}
	}

}
