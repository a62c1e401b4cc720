/*
 * Spawns one rider at a time on a bike, with a random rider, street, side, depth and speed.
 * Spawning happens between 07:00 and midnight local time, and never in winter.
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.town.bike.Bike;
import yo.lib.town.bike.BikeRideScript;
import yo.lib.town.man.Boy;
import yo.lib.town.man.ClassicCreatureFactory;
import yo.lib.town.man.Man;

public class BikesController extends AbstractStreetSpawnController {
	private static final Range DELAY_RANGE = new Range(5000, 120000);
	
	public BikesController(StreetLife streetLife) {
		super(streetLife);
		myDelayRange = DELAY_RANGE;
	}

	@Override
	protected void saturate() {
		int count = 0;
		// At start there is a 10% chance that one bike is already mid-street.
		if(Math.random() < 0.1) {
			count++;
		}
		
		for(int i = 0; i < count; i++) {
			spawn(false);
		}
	}

	@Override
	public void spawn(boolean snapToLeft) {
		Man man;
		// 40% of riders are boys and the rest are adult men.
		String kind = Math.random() < 0.4 ? "boy" : "new_man";
		man = (Man)ClassicCreatureFactory.create(myHost.getCreatureContext(), kind);
		man.vectorScale = myHost.getLandscape().getVectorScale() * 0.35f;
		man.canBeBig = false;
		// Boys get a random age in the 5 to 20 range.
		if(man instanceof Boy) man.age = RandomUtil.range2(5, 20);
		man.randomise();
		
		DisplayObjectContainer bikeDob = (DisplayObjectContainer) myHost.getLandscape().getLand().spriteTree.buildDobForKey("BikeMc");
		Bike bike = new Bike(myHost.getLandscape(), man, bikeDob);
		bike.build();
		
		Street street = myHost.getMenController().randomiseStreet();

		man.setDirection(Math.random() < 0.5 ? 2 : 1);		
		BikeRideScript script = new BikeRideScript(man, bike);
		// The target lies one rider width beyond the far street end, so the rider leaves the view
		// completely. Direction 2 heads past x2 and direction 1 heads past x1.
		script.setTargetX(man.getDirection() == 2 ? street.x2 + man.getWidth() : street.x1 - man.getWidth());
		
		man.setZ(street.randomiseZ());
		if(snapToLeft) {
			// An entering rider starts one width beyond the end opposite its target, so it rides
			// in from off-street.
			man.setX(man.getDirection() == 2 ? street.x1 - man.getWidth() : street.x2 + man.getWidth());
		}
		else {
			man.setX(street.randomiseX());
		}
		
		// Speed scales with the rider's vector scale and scale. With a landscape vector scale of
		// 1, the rider's scale is 0.35, and a draw of 200 gives 200 * 0.35 / 1000 = 0.07 times the
		// scale.
		bike.setSpeed(RandomUtil.range2(140.0f, 300.0f) * man.vectorScale / 1000.0f * man.getScale());
		
		myHost.addActor(man);
		
		man.runScript(script);
	}

	@Override
	protected boolean isSpawnTime() {
		float hour = myHost.stageModel.moment.getLocalRealHour();
		String season = myHost.stageModel.getDay().getSeasonId();
		// The bounds are strict: hour 7.0 is rejected and hour 7.5 is accepted.
		return hour > 7 && hour < 24 && !season.equals(SeasonMap.SEASON_WINTER);
	}
}
