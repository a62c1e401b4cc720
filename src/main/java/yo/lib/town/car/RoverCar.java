/*
 * Builds a rover car with scaled size, wheel radius and headlight position, a body colour picked
 * at random from two, and its own horn sound.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class RoverCar extends Car {

    private static final float WHEEL_RADIUS = 14.8f;
    private static final int[] COLORS = new int[]{0x222222, 0x215421};

    public RoverCar(StreetLife life) {
        super(life, "Rover");
        Landscape landscape = life.getLandscape();

        SpriteTree dobFactory = landscape.getLand().spriteTree;

        float scale = landscape.getVectorScale() * 0.85f;
        myIdentityWidth = 166 * scale;
        setWheelRadius(WHEEL_RADIUS * scale);

        // Math.random() is below 1, so with two colours this index is always 0 or 1 with equal
        // odds.
        int colorIndex = (int) (COLORS.length * Math.random());
        setColor(COLORS[colorIndex]);
        DisplayObject dob = dobFactory.buildDobForKey("HeadLight");
        dob.setX(77 * scale);
        dob.setY(-33 * scale);
        setHeadLightMc(dob);

        hornSoundNames = new String[]{"honk-rover"};
    }

}
