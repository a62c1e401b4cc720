package yo.lib.stage.sky;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.LandscapePart;

/**
 * Brings the stage's sky into a classic landscape: while attached, the sky stands in this part's
 * container (below the land, whose name is given) across the landscape and down to the land's
 * horizon, so that its gradient and mist end where the land begins. Detached, the sky goes back
 * to the stage. It turns a cloud into Amelie on the landscape's "amelie" event.
 */
public class ClassicSkyLandscapePart extends LandscapePart {
	public ClassicSkyLandscapePart(String name, String landName) {
		super(name, landName);
	}

	@Override
	protected void doAttach() {
		Sky sky = getLandscape().getYoStage().getClassicSky();
		getContentDob().addChild(sky);
		// The sky's box depends on where this container stands, so it is laid out as soon as it is
		// attached.
		doLayout();
	}

	@Override
	protected void doDetach() {
		YoStage stage = getLandscape().getYoStage();
		Sky sky = stage.getClassicSky();
		// Another part may hold the sky by now; it is taken back only while this container still
		// holds it.
		if (sky.parent != getContentDob()) return;
		// Index 0 puts the sky back beneath everything else on the stage.
		stage.addChildAt(sky, 0);
		stage.invalidate();
	}

	/**
	 * "amelie": a cloud of the sky takes Amelie's shape.
	 */
	@Override
	protected boolean doSpecialEvent(String event) {
		if (!"amelie".equals(event)) return false;
		return getLandscape().getYoStage().getClassicSky().cloudsBox.cumulusClouds.getAmelieController().start();
	}

	@Override
	protected void doLayout() {
		Sky sky = getLandscape().getYoStage().getClassicSky();
		DisplayObjectContainer container = getContentDob();
		// This part lays the sky out only while the sky stands in its container.
		if (sky.parent != container) return;
		float width = getLandscape().getWidth();
		float height = getLandscape().getHeight();
		LandPart land = getLandscape().getLand();
		DisplayObject landDob = land.getDob();
		// Without the land's dob, or with a horizon level of -1, the sky keeps the landscape's
		// full height.
		if (landDob != null && land.getSkyHorizonLevel() != -1) {
			float scale = getLandscape().getLandScale();
			// Example: land dob y 100, horizon level 200, vector scale 1, land scale 0.5 gives
			// height 200.
			height = landDob.getY() + land.getSkyHorizonLevel() * getVectorScale() * scale;
		}
		// the container may stand anywhere in the landscape; the sky covers the landscape's box
		sky.setX(-container.getX());
		sky.setY(-container.getY());
		sky.setSize(width, height);
	}
}
