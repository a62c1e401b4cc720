package yo.lib.landscape.village;

import yo.lib.stage.landscape.parts.HouseSmokePart;

/**
 * Smoke from the village house's chimney.
 */
public class HouseSmoke extends HouseSmokePart {
	/**
	 * The chimney's top in the house clip, in vector units.
	 */
	private static final float CHIMNEY_X = 118;
	private static final float CHIMNEY_Y = 0;

	public HouseSmoke() {
		// The smoke takes the house's distance, so it scrolls with the house.
		super(HousePart.DISTANCE);
		setLocation(CHIMNEY_X, CHIMNEY_Y);
	}
}
