/*
 * Builds the village scene: a sky and a burdock foreground on the root part, and hills, a tree, a
 * house, trees, fence, ground, horses, birds, snowman, airplanes, garland and pumpkin inside a
 * season book on the land part. Parts that should move together in parallax share a distance,
 * either GROUND_FAR or the house's DISTANCE. A wind model is created first and fed into the
 * optional sound controller, and play state is forwarded to both. Disposal tears down the wind
 * model and sound controller before the base class.
 */
package yo.lib.landscape.village;

import rs.lib.Range;

import yo.lib.effects.halloween.HalloweenPumpkinPart;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.parts.AirCoveredPart;
import yo.lib.stage.landscape.parts.BirdsPart;
import yo.lib.stage.landscape.parts.FlowerForegroundPart;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.SnowmanPart;
import yo.lib.stage.landscape.parts.StaticObjectPart;
import yo.lib.stage.landscape.parts.airplane.AirplanesPart;
import yo.lib.stage.landscape.parts.garland.GarlandPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;
import yo.lib.stage.util.DynamicWindModel;

public class VillageLandscape extends Landscape {
	/**
	 * Matches the parallax distance to land set in the constructor, so parts at this distance
	 * scroll with the land itself.
	 */
	public final static float GROUND_FAR = 500;
	private static float BIRDS_DISTANCE = 600;
	public ClassicSkyLandscapePart sky;
	public HousePart house;
	private DynamicWindModel myWindModel;
	private VillageSoundController mySoundController;
	public FlowerForegroundPart foreground;

	public VillageLandscape() {
		setParallaxFocalLength(1);
		// With a 0.2 percent of scroll, the land moves a fifth as far as the scroll.
		setParallaxDistanceToLand(500); 
		setParallaxPercentOfScroll(0.2f); 
	}

	protected void doInit() {
		myWindModel = new DynamicWindModel();
		// The wind model needs the stage model before sound can read wind from it.
		myWindModel.setStageModel(getStageModel());
		myWindModel.setPlay(myIsContentPlay);
		

		sky = new ClassicSkyLandscapePart("sky", "land");
		myRootPart.add(sky);
		LandSeasonBook lb = new LandSeasonBook("landSeasonBook");
		myLandPart.add(lb);
		
		lb.add(new DistantHillsPart());
		
		TreePart singleTree = new TreePart("singleTreeContainer_mc");
		singleTree.setParallaxDistance(GROUND_FAR);
		lb.add(singleTree);

		house = new HousePart("house_mc");
		house.setParallaxDistance(HousePart.DISTANCE);
		lb.add(house);
		
		// Trees, fence and garland use the house's distance so they stay aligned with it as the
		// view scrolls.
		StaticObjectPart trees = new StaticObjectPart("trees_mc", HousePart.DISTANCE);
		trees.setParallaxDistance(HousePart.DISTANCE);
		trees.snowInWinter = true;
		lb.add(trees);
		
		StaticObjectPart distantFence = new StaticObjectPart("distantFence_mc", HousePart.DISTANCE);
		distantFence.setParallaxDistance(HousePart.DISTANCE);
		lb.add(distantFence);
		
		AirCoveredPart ground = new AirCoveredPart("ground_mc", 50, GROUND_FAR);
		// The ground's own distance of 5000 is set apart from its parallax distance of 500.
		ground.setDistance(5000);
		ground.setParallaxDistance(GROUND_FAR);
		lb.add(ground);
		ground.snowInWinter = true;

		VillageWalkingHorsesPart horses = new VillageWalkingHorsesPart("horses");
		horses.setDistance(GROUND_FAR);
		horses.setParallaxDistance(GROUND_FAR);
		lb.add(horses);
		
		foreground = new FlowerForegroundPart("foreground");
		foreground.dir = getStageModel().clipDir + "/stage/foreground/burdocks";
		// At 200 the foreground is nearer than anything on the land and shifts the most.
		foreground.setParallaxDistance(200);
		myRootPart.add(foreground);

		// The last argument names the trees_mc clip added above.
		BirdsPart birds = new BirdsPart(BIRDS_DISTANCE, "birds", "trees_mc");
		birds.birdType = "crow";
		birds.setVectorHeight(125);
		lb.add(birds);
		
		SnowmanPart snowman = new SnowmanPart("snowman");
		snowman.vectorX = 330;
		snowman.vectorY = 930;
		lb.add(snowman);
		snowman.setParallaxDistance(GROUND_FAR);
		
		AirplanesPart airplanes = new AirplanesPart();
		airplanes.yRange = new Range(550, 750);
		airplanes.distanceRange = new Range(1200, 2000);
		lb.add(airplanes);
		
		GarlandPart garland = new GarlandPart("garland_mc");
		garland.setParallaxDistance(HousePart.DISTANCE);
		lb.add(garland);
		
		HalloweenPumpkinPart pumpkin = new HalloweenPumpkinPart(500);
		pumpkin.x = 320;
		pumpkin.y = 928;
		pumpkin.scaleRadiusPercent = 0.1f;
		pumpkin.identityScale = 0.75f;
		lb.add(pumpkin);

		// Sound exists only when the stage model has a sound manager; the null checks in doDispose
		// and doContentPlay depend on this.
		if (getStageModel().soundManager != null) {
			mySoundController = new VillageSoundController(getStageModel(), myWindModel);
			mySoundController.setPlay(myIsContentPlay);
			mySoundController.start();
		}
	}
	

	protected void doDispose() {
		myWindModel.dispose();
		myWindModel = null;
		if (mySoundController != null) {
			mySoundController.dispose();
		}
		super.doDispose();
	}
	

	protected void doContentPlay(boolean play) {
		super.doContentPlay(play);
		myWindModel.setPlay(play);
		if (mySoundController != null) {
			mySoundController.setPlay(play);
		}
	}


}
