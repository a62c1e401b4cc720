/*
 * Village horses that walk in two ground strips, with distances scaled by 1.5.
 */
package yo.lib.landscape.village;

import java.util.ArrayList;

import yo.lib.stage.landscape.parts.horse.HorseWalkingArea;
import yo.lib.stage.landscape.parts.horse.WalkingHorsesPart;

public class VillageWalkingHorsesPart extends WalkingHorsesPart {
	
	private static final float HORSE_DISTANCE_SCALE = 1.5f;

	public VillageWalkingHorsesPart (String name) {
		super(name);
		distanceScale = HORSE_DISTANCE_SCALE;
	}
	@Override
	protected void doStart () {
		// The areas list is replaced after the base start runs, so it is the one the base class
		// sees afterwards.
		super.doStart();
		ArrayList<HorseWalkingArea> areas = new ArrayList<HorseWalkingArea>();
		HorseWalkingArea area = new HorseWalkingArea();
		// The left strip spans x 0 to 320 at y 865 and is entered only from the left edge.
		area.leftEntrance = true;
		area.rightEntrance = false;
		area.leftBorder = 0;
		area.rightBorder = 320;
		area.y = 865;
		areas.add(area);

		area = new HorseWalkingArea();
		// The right strip spans x 624 to 1280 at y 1153.33 and is entered only from the right
		// edge, leaving a gap between 320 and 624.
		area.leftEntrance = false;
		area.rightEntrance = true;
		area.leftBorder = 624;
		area.rightBorder = 1280;
		area.y = 1153.3334f;
		areas.add(area);

		this.areas = areas;
	}
}
