/*
 * Carries what a new creature needs: an optional street life, landscape and weather, plus an
 * armature factory collection used when there is no street life.
 */
package yo.lib.town.creature;

import rs.lib.alroRel.ArmatureFactoryCollection;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class CreatureContext {
    public StreetLife streetLife;
    public Landscape landscape;
    public Weather weather;

    private ArmatureFactoryCollection myArmatureFactoryCollection;

    /**
     * A street life's collection takes precedence, and the stored collection is returned only when
     * streetLife is null.
     */
    public ArmatureFactoryCollection getArmatureFactoryCollection() {
        if (streetLife != null) {
            return streetLife.getArmatureFactoryCollection();
        } else {
            return myArmatureFactoryCollection;
        }
    }

    public void setArmatureFactoryCollection(ArmatureFactoryCollection value) {
        myArmatureFactoryCollection = value;
    }
}
