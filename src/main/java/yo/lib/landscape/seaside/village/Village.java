/*
 * Groups the seaside village's palms, houses, lanterns and a green backdrop into one part at
 * distance 200, which HousePart also uses for its tints.
 */
package yo.lib.landscape.seaside.village;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.StaticObjectPart;

public class Village extends LandscapePart {
	public static final float DISTANCE = 200;
	
	public Village() {
		super("village_mc");

		myDistance = DISTANCE;
		
		add(new Palms());
		add(new Houses());
		add(new Lanterns());
		add(new StaticObjectPart("greenBack1_mc", DISTANCE));
	}
	
}
