/*
 * Configures the Kopeika car with a scaled identity width, a 12-unit wheel radius, a headlight
 * position and the cute horn sounds.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class KopeikaCar extends Car {
	private static final float WHEEL_RADIUS = 12;

	public KopeikaCar(StreetLife sl) {
		super(sl, "Kopeika");
		Landscape landscape = sl.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;

		myIdentityWidth = 155 * vs;
		
		setWheelRadius(WHEEL_RADIUS * vs);
		// The color comes only from CarColor.CUTE, without the three extra colors that the bug and
		// plain Fiat500 cars can draw from CarColor.BUG.
		setColor(RandomUtil.intArrayValue(CarColor.CUTE));

		DisplayObject headLight = spriteTree.buildDobForKey("HeadLight");
		headLight.setX(78 * vs);
		headLight.setY(-30 * vs);
		setHeadLightMc(headLight);
		
		hornSoundNames = CarSound.CUTE;
		
	}
}
