/*
 * Colors a fixed landscape object by distance and season, recoloring it on attach and on light
 * changes. Content with a snow child gets separate snow and body transforms, and the snow is shown
 * in winter or always. Other content is filled with a single transform for "snow" or "ground".
 */
package yo.lib.stage.landscape.parts;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Stage;
import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class StaticObjectPart extends LandscapePart {
	public boolean snowAlways = false;
	public boolean snowInWinter = false; 
	
	public StaticObjectPart(String id, float distance) {
		super(id);
		setDistance(distance);
	}

	protected void doAttach() {

		if(myDob != null) {
			doUpdate();
		}
	}

	protected void doDetach() {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		if(delta.all || delta.light) {
			doUpdate();
		}
		
	}
	
	protected void doUpdate() {
		// snowInWinter affects only the path without a snow child; with a snow child, snow shows
		// in any winter.
		String seasonName = "ground";
		if(snowAlways) seasonName = "snow";
		else if(snowInWinter && RsUtil.equal(stageModel.getDay().getSeasonId(), SeasonMap.SEASON_WINTER)) seasonName = "snow";
		
		DisplayObject snowDob = null;
		if(getContentDob() != null) {
			snowDob = getContentDob().getChildByName("snow_mc");
			// "snow_mc" is tried first, then "snow"; the body lookup below follows the same order.
			if(snowDob == null) snowDob = getContentDob().getChildByName("snow");
		}
		
		if(snowDob == null) {
			// The thread's Stage array serves as scratch space for the transform values before the
			// fill.
			float[] v = Stage.getThreadInstance().v;
			stageModel.findColorTransform(v, myDistance, seasonName);
			CtvUtil.fill(myDob, v);
			return;
		}
		
		DisplayObject body = getContentDob().getChildByName("body_mc");
		if(body == null) body = getContentDob().getChildByName("body");
		
		boolean snow = snowAlways || RsUtil.equal(stageModel.getDay().getSeasonId(), SeasonMap.SEASON_WINTER);
		snowDob.setVisible(snow);
		if(snowAlways || snow) {
			setDistanceColorTransform(snowDob, myDistance, "snow");
			setDistanceColorTransform(body, myDistance);
		}
		else {
			setDistanceColorTransform(body, myDistance);
		}
	}
}
