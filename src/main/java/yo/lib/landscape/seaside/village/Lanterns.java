package yo.lib.landscape.seaside.village;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * The village's street lanterns: each clip in "lanterns_mc" has a "body" and a "light" that
 * shines when it is dark.
 */
public class Lanterns extends LandscapePart {

	public Lanterns() {
		super("lanterns_mc");
		myDistance = Village.DISTANCE;
	}

	@Override
	protected void doAttach() {
		update();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light) update();
	}

	private void update() {
		boolean isDark = stageModel.light.isDarkForHuman();
		DisplayObjectContainer content = getContentDob();
		int n = content.children.size();
		for (int i = 0; i < n; i++) {
			// Every child of the clip must be a container with "body" and "light"; another child
			// fails the cast.
			DisplayObjectContainer lantern = (DisplayObjectContainer) content.getChildAt(i);
			setDistanceColorTransform(lantern.getChildByName("body"), myDistance);
			DisplayObject light = lantern.getChildByName("light");
			light.setVisible(isDark);
			// The light's colour is set only while it shows, with the "light" transform at the
			// lanterns' distance.
			if (isDark) setDistanceColorTransform(light, myDistance, "light");
		}
	}
}
