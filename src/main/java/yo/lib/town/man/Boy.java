package yo.lib.town.man;

import alroRel.ArmatureFactory;

import yo.lib.town.creature.CreatureContext;

/**
 * A boy, of the "boy" skeleton, as tall as his age makes him. In the BEAR role he wears a bear
 * costume.
 */
public class Boy extends Man {
	public static final int BEAR = 1;

	public Boy(CreatureContext creatureContext) {
		super(creatureContext);
		ArmatureFactory factory = creatureContext.getArmatureFactoryCollection().requestArmatureFactory("boy");
		setBody(new ManBody(this, factory));
		// Default age; factories may overwrite it before randomise reads it.
		age = 12;
	}

	@Override
	public void randomise() {
		// The animation speeds are set before super.randomise(), as Man.randomise() expects.
		this.animationXSpeed = 15.6f / vectorScale;
		this.animationZSpeed = 40f / vectorScale;
		// The age shrinks the identity scale before super.randomise() multiplies a random size
		// onto it; age 12 gives 0.81.
		setIdentityScale(getIdentityScale() * AnthropoUtil.getInfantScaleForAge(age));
		super.randomise();
	}
}
