/*
 * Configures the bus with a 380-unit scaled identity width, a 23.2-unit wheel radius and a single
 * fixed speed. It also places a headlight near the front and uses its own horn sound.
 */
package yo.lib.town.car;

import rs.lib.Range;
import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class BusCar extends Car {
	private static final float WHEEL_RADIUS = 23.2f;
	private static final Range SPEED_RANGE = new Range(0.1f, 0.1f);

	public BusCar(StreetLife sl) {
		super(sl, "Bus");
		Landscape landscape = sl.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;

		myIdentityWidth = 380 * vs;
		setWheelRadius(WHEEL_RADIUS * vs);
		// SPEED_RANGE has equal ends, so the range collapses to one speed of 0.1 × vs. At a vector
		// scale of 1 that is 0.085.
		mySpeedRange.set(vs * SPEED_RANGE.getStart(), vs * SPEED_RANGE.getEnd()); 

		DisplayObject headLight = spriteTree.buildDobForKey("HeadLight");
		headLight.setX(189 * vs);
		headLight.setY(-32 * vs);
		
		setHeadLightMc(headLight);
		
		hornSoundNames = new String[] {"honk-bus"};
		
	}
	
	@Override
	protected void doTouchSound() {
		// Plays applause when myState equals 2 and an ouch sound otherwise.
		if (myState == 2)
			honk("bus_applause");
		else
			honk("bus_ouch");
	}
}
