/*
 * A dog creature. It builds a DogBody from the "dog" armature factory and names each dog with a
 * shared counter. Tap sounds play with a volume factor of 0.2. On each tick, the body's animation
 * is advanced before the base creature tick runs.
 */
package yo.lib.town.dog;

import alroRel.ArmatureFactory;

import rs.lib.pixi.RsMotionEvent;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

public class Dog extends Creature {

	public static final float VECTOR_SCALE = 0.35f;
	public static final float ANIMATION_SPEED = 20;


	public Dog(CreatureContext context) {
		super(context);
		
		ArmatureFactory af = context.getArmatureFactoryCollection().requestArmatureFactory("dog");
		name = "dog-" + ourNameCounter;
		ourNameCounter++;
		myBody = new DogBody(this, af);
		
		tapSoundNames = new String[]{
			"dog-05", "dog-06", "dog-07", "dog-08"
		};
		tapVolumeFactor = 0.2f;
	}

	@Override
	protected void doDispose() {
		super.doDispose();
	}

	@Override
	public void tick(float elapsed) {
		if (isDisposed()) return;
		// Elapsed is divided by 1000, so 16 becomes 0.016, and only a playing body is advanced.
		float dt = elapsed / 1000;
		if (myBody.isPlay()) myBody.advanceTime(dt);
		super.tick(elapsed);
	}
	
	@Override
	protected void doTap(RsMotionEvent event) {
		makeTapSound();
	}
	

	public DogBody getDogBody() {
		return (DogBody)myBody;
	}

	public void randomise() {
		getDogBody().randomise();
	}

}
