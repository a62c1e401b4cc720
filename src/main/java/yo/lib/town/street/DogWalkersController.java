/*
 * Spawns a walker with a dog, keeping the two at the same depth and speed with the dog offset
 * along the walking direction. Both get street walk scripts toward the same anchor and dispose of
 * themselves when they leave. Spawning runs only between 07:00 and midnight local time.
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.util.RandomUtil;

import yo.lib.town.creature.StreetWalkScript;
import yo.lib.town.dog.Dog;
import yo.lib.town.man.ClassicCreatureFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.NewMan;
import yo.lib.town.man.Woman;

public class DogWalkersController extends AbstractStreetSpawnController {
	
	private static final Range DELAY_RANGE = new Range(5*1000, 240*1000);

	public DogWalkersController(StreetLife streetLife) {
		super(streetLife);
		myDelayRange = DELAY_RANGE;
	}

	@Override
	protected void saturate() {
		float r = (float) Math.random();
		int count = 0;
		// One pair is present at start 10% of the time, and two pairs only when r is below 0.0001.
		if(r < 0.1)
			count++;
		if(r < 0.0001)
			count++;

		for(int i = 0; i < count; i++) {
			spawn(false);
		}
	}

	@Override
	public void spawn(boolean snapToLeft) {
		MenController menController = myHost.getMenController();
		
		Man man = menController.getFactory().createForType(1);
		Dog dog;
		man.getManBody();
		man.profileProjection = true;
		man.randomise();
		Street street = menController.randomiseStreet();
		StreetLocation loc;
		// A pair that enters picks a street entrance, while a pair filling the street at start
		// picks any location on it.
		if(snapToLeft) {
			loc = menController.randomiseStreetEntrance(street);
		}
		else {
			loc = menController.randomiseStreetLocation(street);
		}
		man.selectStreetLocation(loc);
		
		dog = (Dog) ClassicCreatureFactory.create(myHost.getCreatureContext(), "dog");
		dog.randomise();
		dog.getDogBody().selectArmature("Profile");
		float vectorScale = myHost.getVectorScale();
		dog.vectorScale = 0.35f * vectorScale;
		dog.animationXSpeed = 20.0f / dog.vectorScale;
		boolean isBig = false;
		// A woman's dog is shrunk to 5/7 half the time. A NewMan's dog is enlarged to 10/7 half
		// the time and is flagged as big. Other walkers keep the default dog scale.
		if(man instanceof Woman) {
			if(Math.random() < 0.5) {
				dog.setScale(5.0f/7);
			}
		}
		else if(man instanceof NewMan) {
			if(Math.random() < 0.5) {
				dog.setScale(10.0f/7);
				isBig = true;
			}
		}
		
		float px = myHost.projector.getIdentityScaleZ();
		// The gap shrinks with depth. For example, if the identity scale over loc.z is 2 and the
		// draw is 30, the gap is 60.
		float distance = px / loc.z * RandomUtil.range2(10, 50);
		// A dog that is not big and is far enough from the walker goes behind the walker 10% of
		// the time, instead of ahead.
		if(!isBig && Math.random() < 0.1 && distance > 20 * vectorScale) {
			distance = -distance;
		}
		dog.setX(man.getX() + distance * RsDirection.getSign(man.getDirection()));
		dog.setZ(man.getZ());
		
		dog.setDirection(man.getDirection());

		dog.setSpeed(man.getSpeed());

		myHost.addActor(dog);

		if(snapToLeft) {
			if(distance > 0) {
				// A dog leading the walker would otherwise start past the entrance. The pair is
				// pulled back by the gap plus half the dog's width, against the walking direction.
				float dx = (distance + dog.getWidth() /2) * RsDirection.getSign(man.getDirection());
				man.setX(man.getX() - dx);
				dog.setX(dog.getX() - dx);
			}
		}
		
		int anchor;
		// The target anchor follows the facing direction: direction 2 gives anchor 2, and any
		// other gives anchor 1.
		if(man.getDirection() == 2) {
			anchor = 2;
		}
		else {
			anchor = 1;
		}
		StreetWalkScript script;

		script = new StreetWalkScript(man, street);
		script.setTargetAnchor(anchor);
		// Each actor disposes of itself on exit, so the pair needs no finish callback.
		man.autoDisposeOnExit = true;
		man.runScript(script);
		
		script = new StreetWalkScript(dog, street);
		script.setTargetAnchor(anchor);
		dog.autoDisposeOnExit = true;
		dog.runScript(script);
	}

	@Override
	protected boolean isSpawnTime() {
		float hour = myHost.stageModel.moment.getLocalRealHour();
		return hour > 7 && hour < 24;
	}

}
