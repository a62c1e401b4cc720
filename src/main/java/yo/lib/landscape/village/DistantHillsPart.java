package yo.lib.landscape.village;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The hills on the horizon, far away, so the air fades them most; snowy in winter.
 */
public class DistantHillsPart extends StaticObjectPart {
	public static final float DISTANCE = 2000;

	public DistantHillsPart() {
		super("distantHills_mc", DISTANCE);
		snowInWinter = true;
		// The parallax distance is the same 2000 as the part's distance.
		setParallaxDistance(DISTANCE);
	}
}
