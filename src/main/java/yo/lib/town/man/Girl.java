/*
 * Builds a Man with a GirlBody from the "girl" armature factory and a default age of 16. randomise
 * sets walk speeds inversely to vectorScale, shrinks identity scale by an age-based infant factor,
 * then runs the base randomise.
 */
package yo.lib.town.man;

import alroRel.ArmatureFactory;

import yo.lib.town.creature.CreatureContext;

public class Girl extends Man {
        
    public Girl(CreatureContext creatureContext) {
        super(creatureContext);
        ArmatureFactory factory = creatureContext.getArmatureFactoryCollection().requestArmatureFactory("girl");
        setBody(new GirlBody(this, factory));
        age = 16;
    }

    @Override
    public void randomise() {
        // Example: vectorScale 0.35 gives an X speed of 15.6 / 0.35 ≈ 44.6, so vectorScale must be
        // set before this runs.
        this.animationXSpeed = 15.6f / vectorScale;
        this.animationZSpeed = 40f / vectorScale;
        
        float identityScale = this.getIdentityScale();
        identityScale *= AnthropoUtil.getInfantScaleForAge(age);
        this.setIdentityScale(identityScale);
    
        
        super.randomise();
    }   
    
}
