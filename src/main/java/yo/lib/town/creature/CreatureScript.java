/*
 * Script base that keeps its actor typed as a Creature for subclasses.
 */
package yo.lib.town.creature;

import rs.lib.actor.Actor2dScript;

public class CreatureScript extends Actor2dScript {

    public Creature myCreature;

    public CreatureScript (Creature creature) {
        super(creature);
        myCreature = creature;
    }

    public Creature getCreature() { return myCreature; }
}
