package yo.lib.landscape.seaside.village;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The palms among the village houses.
 */
public class Palms extends StaticObjectPart {

	public Palms() {
		// Same distance as the village's houses and lanterns.
		super("palms_mc", Village.DISTANCE);
	}
}
