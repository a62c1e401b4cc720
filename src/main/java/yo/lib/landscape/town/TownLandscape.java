package yo.lib.landscape.town;

import rs.lib.Range;

import yo.lib.landscape.town.firstLine.HouseLine1;
import yo.lib.landscape.town.secondLine.HouseLine2;
import yo.lib.landscape.town.street.TownStreetLife;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.parts.LandSeasonBook;
import yo.lib.stage.landscape.parts.airplane.AirplanesPart;
import yo.lib.stage.sky.ClassicSkyLandscapePart;

/**
 * Town scene: two rows of houses with the town hall and the church behind a street with cars,
 * people, a cafe, a booth, a monument and lanterns.
 */
public class TownLandscape extends Landscape {
	/**
	 * The symbols in the land's art that parts and actors copy; the creatures' are the parts of
	 * their skeletons.
	 */
	private static final String[] SYMBOLS = {
		"Poster1", "Poster2", "Poster3", "Poster4", "Poster5", "Poster6", "Poster7", "Poster8", "Poster9", "Poster10",
		"HeartLantern", "LanternGroundLightMask", "HeadLight", "GroundHeadLightMask", "BeaconLight_Lamp", "BeaconLight_Ray",
		"BikeMc", "WvBug", "Fiat500", "Kopeika", "Taxi", "Lorry", "Bus", "Ambulance", "Rover",
		"LorryPizza", "LorryIceCream", "LorryHotDog", "LorryBread", "LorryMilk", "LorryMeat", "LorryPost",
		"new_man", "woman", "girl", "boy", "cat", "dog"
	};

	public HouseLine1 houseLine1;

	public TownLandscape() {
		setParallaxFocalLength(1);
		// The land distance, 400, matches the lanterns' parallax distance.
		setParallaxDistanceToLand(400);
		setParallaxPercentOfScroll(0.2f);
		// Depth units a meter: the sidewalk, at depth 805, is about as far away as the front
		// houses.
		pixelsPerMeter = 3.7f;
	}

	@Override
	protected void doInit() {
		myRootPart.add(new ClassicSkyLandscapePart("sky", "land"));
		LandSeasonBook lb = new LandSeasonBook("landSeasonBook");
		myLandPart.add(lb);
		// First in the book, ahead of the parts and actors that copy these symbols.
		lb.add(new LandSymbolsPart(SYMBOLS));

		lb.add(new HouseLine2("second_line"));
		// Kept in a field and added before the cafe, which takes its cafe house.
		houseLine1 = new HouseLine1("first_line");
		lb.add(houseLine1);
		lb.add(new CafePart("cafe_awning", houseLine1.cafeHouse));
		lb.add(new Monument("monument"));
		lb.add(new Booth("booth"));
		lb.add(new Lanterns("lanterns"));
		lb.add(new TownStreetLife("street_life"));

		AirplanesPart airplanes = new AirplanesPart();
		// Airplanes fly only within y 450 to 700.
		airplanes.yRange = new Range(450, 700);
		lb.add(airplanes);
	}
}
