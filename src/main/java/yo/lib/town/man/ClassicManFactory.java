/*
 * Makes random people for a category. createForType maps a category code to a weighted pick
 * between man/woman and boy/girl, and some categories then set age, backpack or role. Every pick
 * goes through createMan, which builds via ClassicCreatureFactory with the stored context and sets
 * vectorScale to 35% of the landscape's.
 */
package yo.lib.town.man;

import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.town.creature.CreatureContext;

public class ClassicManFactory {
	/**
	 * Category codes for createForType; any code not listed falls back to ANYONE.
	 */
	public static final int ANYONE = 1;
	public static final int ADULT = 2;
	public static final int NO_KIDS = 3;
	public static final int SCHOOLMATE = 4;
	public static final int BEAR = 5;
	public static final int FOR_CAFE = 6;
	private static final float MAN_IDENTITY_SCALE = 1f;
	
	private CreatureContext myCreatureContext;
	
	public ClassicManFactory(CreatureContext creatureContext) {
		myCreatureContext = creatureContext;
	}

	/**
	 * createMan reads the context, so no create call may follow dispose.
	 */
	public void dispose() {
		myCreatureContext = null;
	}

	public Man createAnyone() {
		Man ret = null;
		// The split is 70% adult, 20% young and 10% kid; for example r = 0.85 fails < 0.7, passes
		// < 0.9, and gives a young man.
		float r = (float) Math.random();
		if(r < 0.7)
			ret = createAdult();
		else if(r < 0.9)
			ret = createYoungMan();
		else
			ret = createKid();
		return ret;
	}
	
	private Man createNoKids() {
		Man ret;
		float r = (float) Math.random();
		if(r < 0.7)
			ret = createAdult();
		else
			ret = createYoungMan();
		return ret;
	}

	private Man createAdult() {
		String manType = Math.random() < 0.5 ? "new_man" : "woman";
		return createMan(manType);
	}
	
	private Man createYoungMan() {
		String manType = Math.random() < 0.5 ? "boy" : "girl";
		Man man = createMan(manType);
		// Overrides the age set in the constructor (Girl starts at 16).
		if(RsUtil.equal(manType, "girl"))
			man.age = RandomUtil.rangeInt(16, 18);
		else if(RsUtil.equal(manType, "boy"))
			man.age = RandomUtil.rangeInt(16, 20);
		return man;
	}

	private Man createKid() {
		String manType = Math.random() < 0.5 ? "boy" : "girl";
		Man man = createMan(manType);
		// Kids get ages from rangeInt(8, 16).
		man.age = RandomUtil.rangeInt(8, 16);
		return man;
	}

	private Man createSchoolmate() {
		Man ret = createKid();
		ret.getManBody().backpack = true;
		return ret;
	}

	private Man createBear() {
		Man ret = createMan("boy");
		ret.role = Boy.BEAR;
		return ret;
	}
	
	private Man createForCafe() {
		String gender = Math.random() < 0.5 ? "new_man" : "woman";
		return createMan(gender);
	}

	public Man createMan(String manType) {
		Man ret = (Man) ClassicCreatureFactory.create(myCreatureContext, manType);
		// vectorScale is set after construction and before any randomise; Girl.randomise divides
		// by it.
		ret.vectorScale = myCreatureContext.streetLife.getLandscape().getVectorScale() * 0.35f;
		return ret;
	}

	public Man createForType(int manType) {
		Man ret;
		switch(manType) {
		case ADULT:
			ret = createAdult();
			break;
		case NO_KIDS:
			ret = createNoKids();
			break;
		case SCHOOLMATE:
			ret = createSchoolmate();
			break;
		case BEAR:
			ret = createBear();
			break;
		case FOR_CAFE:
			ret = createForCafe();
			break;
		case ANYONE:
		default:
			ret = createAnyone();
			break;
		}
		return ret;
	}
}
