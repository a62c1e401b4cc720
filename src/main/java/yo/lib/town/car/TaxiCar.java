/*
 * Builds a taxi with scaled size, wheel radius and headlight position, and makes its roof light
 * glow with the air light.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class TaxiCar extends Car {


    private static final float WHEEL_RADIUS = 12.85f;

    public TaxiCar(StreetLife life) {
        super(life, "Taxi");
        Landscape landscape = life.getLandscape();

        SpriteTree dobFactory = landscape.getLand().spriteTree;

        float scale = landscape.getVectorScale() * 0.85f;
        myIdentityWidth = 174 * scale;
        setWheelRadius(WHEEL_RADIUS * scale);

        DisplayObject dob = dobFactory.buildDobForKey("HeadLight");
        dob.setX(85 * scale);
        dob.setY(-34 * scale);
        setHeadLightMc(dob);

        hornSoundNames = new String[]{"honk-chrysler"};
    }


    @Override
    protected void updateLight() {
        super.updateLight();
        // The roof light, when the sprite has one, takes the air light rather than the body light
        // applied by super.updateLight.
        DisplayObject dob = getChildByName("taxi_light");
        if (dob != null) dob.setColorTransform(myAirLight);
    }
}
