package yo.lib.landscape.village;

import yo.lib.stage.landscape.parts.StaticObjectPart;

/**
 * The lone tree in the field, standing at the ground's far edge; snowy in winter.
 */
public class TreePart extends StaticObjectPart {

	public TreePart(String name) {
		// Placed at the ground's far edge, GROUND_FAR, rather than a distance of its own.
		super(name, VillageLandscape.GROUND_FAR);
		snowInWinter = true;
	}
}
