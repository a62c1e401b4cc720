package yo.lib.town.man;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

/**
 * Makes one kind of creature for ClassicCreatureFactory.
 */
public interface CreatureBuilder {
	/**
	 * The context carries what the creature needs, such as its armature factories.
	 */
	Creature create(CreatureContext creatureContext);
}
