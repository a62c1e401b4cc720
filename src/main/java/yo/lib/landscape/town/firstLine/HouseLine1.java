package yo.lib.landscape.town.firstLine;

import yo.lib.stage.landscape.LandscapePart;

/**
 * The front row of town houses along the sidewalk; their doors are the shops that people go in
 * and out of.
 */
public class HouseLine1 extends LandscapePart {
	public static final float DISTANCE = 240;

	public FirstLineHouse house1;
	public FirstLineHouse house2;
	public House3Line1 cafeHouse;
	public FirstLineHouse house4;
	public FirstLineHouse house5;
	public FirstLineHouse house6;

	public HouseLine1(String name) {
		super(name);
		setDistance(DISTANCE);
		// The parallax distance is set apart from the drawing distance, 400 against 240.
		setParallaxDistance(400);
		// Door positions run left to right; the cafe house is third, between 220 and 540.
		house1 = new FirstLineHouse("first_line_house_1", 100);
		house2 = new FirstLineHouse("first_line_house_2", 220);
		cafeHouse = new House3Line1("first_line_house_3", 430);
		house4 = new FirstLineHouse("first_line_house_4", 540);
		house5 = new FirstLineHouse("first_line_house_5", 700);
		house6 = new FirstLineHouse("first_line_house_6", 1000);
		add(house1);
		add(house2);
		add(cafeHouse);
		add(house4);
		add(house5);
		add(house6);
	}
}
