package yo.lib.town.man;

import alroRel.ArmatureFactory;

import yo.lib.town.creature.CreatureContext;

/**
 * A grown-up woman, of the "woman" skeleton, in a skirt.
 */
public class Woman extends Man {
	public Woman(CreatureContext creatureContext) {
		super(creatureContext);
		ArmatureFactory factory = creatureContext.getArmatureFactoryCollection().requestArmatureFactory("woman");
		setBody(new GirlBody(this, factory));
		// Replaces the gasp sounds set by the Man constructor.
		tapSoundNames = new String[] {"woman_hmm-01", "woman_hmm-02"};
	}

	@Override
	public void randomise() {
		this.animationXSpeed = 15.6f / vectorScale;
		// The animation speeds are set before super.randomise(), as Man.randomise() expects.
		this.animationZSpeed = 40f / vectorScale;
		super.randomise();
	}
}
