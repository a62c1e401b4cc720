package yo.lib.town.man;

import yo.lib.town.creature.CreatureScript;

/**
 * A script that plays one man.
 */
public class ManScript extends CreatureScript {
	/**
	 * The played man, typed as Man so subclasses need no cast.
	 */
	public Man myMan;

	public ManScript(Man man) {
		super(man);
		myMan = man;
	}

	public Man getActor() {
		return myMan;
	}
}
