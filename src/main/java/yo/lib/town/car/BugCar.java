/*
 * Configures the bug-shaped car: its scaled identity width, wheel radius and headlight position, a
 * body color picked at random from CarColor.BUG, and the cute horn sounds.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class BugCar extends Car {
	private static final float WHEEL_RADIUS = 11.75f;
	
	public BugCar(StreetLife sl) {
		super(sl, "WvBug");
		Landscape landscape = sl.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;

		myIdentityWidth = 147 * vs;
		setWheelRadius(WHEEL_RADIUS * vs);
		// CarColor.BUG holds every CUTE color plus three more, so this car can also take any of
		// those extra colors.
		setColor(RandomUtil.intArrayValue(CarColor.BUG));
		
		DisplayObject headLight = spriteTree.buildDobForKey("HeadLight");
		headLight.setX(67 * vs);
		headLight.setY(-26 * vs);
		setHeadLightMc(headLight);
		
		hornSoundNames = CarSound.CUTE;
		
		
	}
}
