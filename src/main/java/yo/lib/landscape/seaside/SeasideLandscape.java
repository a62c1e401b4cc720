package yo.lib.landscape.seaside;

import yo.lib.landscape.seaside.village.Village;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.parts.AirCoveredPart;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.StaticObjectPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;

/**
 * Seaside scene: the sea on the horizon and a village of houses, palms and lanterns on the shore.
 */
public class SeasideLandscape extends Landscape {
	private static final float SEA_DISTANCE = 3000;

	public SeasideLandscape() {
		setParallaxFocalLength(1);
		// Parallax is measured against the village's distance, shared by its houses, palms and
		// lanterns.
		setParallaxDistanceToLand(Village.DISTANCE);
		setParallaxPercentOfScroll(0.2f);
	}

	@Override
	protected void doInit() {
		myRootPart.add(new ClassicSkyLandscapePart("sky", "land"));
		LandSeasonBook lb = new LandSeasonBook("landSeasonBook");
		myLandPart.add(lb);

		StaticObjectPart sea = new StaticObjectPart("sea_mc", SEA_DISTANCE);
		// The sea's parallax uses its own distance, 3000, not the land's.
		sea.setParallaxDistance(SEA_DISTANCE);
		lb.add(sea);
		lb.add(new Village());
		AirCoveredPart ground = new AirCoveredPart("ground_mc", 50, Village.DISTANCE);
		ground.snowInWinter = true;
		lb.add(ground);
	}
}
