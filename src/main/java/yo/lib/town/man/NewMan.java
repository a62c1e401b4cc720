package yo.lib.town.man;

import alroRel.ArmatureFactory;

import yo.lib.town.creature.CreatureContext;

/**
 * A grown-up man, of the "new_man" skeleton.
 */
public class NewMan extends Man {
	public NewMan(CreatureContext creatureContext) {
		super(creatureContext);
		ArmatureFactory factory = creatureContext.getArmatureFactoryCollection().requestArmatureFactory("new_man");
		setBody(new ManBody(this, factory));
	}

	@Override
	public void randomise() {
		// The animation speeds are set before super.randomise(), as Man.randomise() expects.
		this.animationXSpeed = 15.6f / vectorScale;
		this.animationZSpeed = 40f / vectorScale;
		super.randomise();
	}
}
