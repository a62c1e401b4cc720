/*
 * Assembles the second row of town buildings as one landscape part: nine houses and a church
 * placed at the shared DISTANCE, the town hall built without a distance argument, and a garland
 * part with style 2 added last, so all of them move with this part's parallax.
 */
package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.townHall.TownHall;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.garland.GarlandPart;

public class HouseLine2 extends LandscapePart {
	public static final float DISTANCE = 310;
	public HouseLine2 (String name) {
		super (name);
		setParallaxDistance(600);
		setDistance(DISTANCE);
		myYParallaxDistance = 400;
		add(new House1Line2("second_line_house_1", DISTANCE));
		add(new House2Line2("second_line_house_2", DISTANCE));
		add(new House3Line2("second_line_house_3", DISTANCE));
		add(new House4Line2("second_line_house_4", DISTANCE));
		add(new House5Line2("second_line_house_5", DISTANCE));
		add(new House6Line2("second_line_house_6", DISTANCE));
		add(new House7Line2("second_line_house_7", DISTANCE));
		add(new House8Line2("second_line_house_8", DISTANCE));
		add(new House9Line2("second_line_house_9", DISTANCE));
		add(new Church("church", DISTANCE));
		add(new TownHall ("town_hall"));
		GarlandPart g = new GarlandPart("GarlandTownhall");
		g.setStyle(2);
		add(g);
	}
}
