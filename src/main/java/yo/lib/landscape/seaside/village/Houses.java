package yo.lib.landscape.seaside.village;

import yo.lib.stage.landscape.LandscapePart;

/**
 * The houses of the seaside village, each keeping its own hours.
 */
public class Houses extends LandscapePart {

	public Houses() {
		super("houses_mc");
		myDistance = Village.DISTANCE;
		add(new HousePart("house1_mc", new HouseInfo("house", 23, 7, true)));
		add(new HousePart("house2_mc", new HouseInfo("house", 22, 6.5f, false)));
		// 0.5 is half past midnight, later at night than the other houses' 22 and 23.
		add(new HousePart("house3_mc", new HouseInfo("house", 0.5f, 8, false)));
		add(new HousePart("tower_mc", new HouseInfo("tower", 2, 10, false)));
	}
}
