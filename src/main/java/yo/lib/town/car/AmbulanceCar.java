/*
 * Builds the ambulance car. The constructor sizes the car and places its headlight. doAdded
 * attaches a beacon light to the car's container and doRemoved disposes of it. The touch sound
 * depends on the car state.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Sprite;
import rs.lib.texture.SpriteTree;

import yo.lib.effects.beaconLight.BeaconLight;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class AmbulanceCar extends Car {
	public AmbulanceCar(StreetLife sl) {
		super(sl, "Ambulance");
		Landscape landscape = sl.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		// Every offset below uses this factor. At a vector scale of 2 the factor is 1.7, so the
		// identity width becomes 275.4.
		float vs = landscape.getVectorScale() * 0.85f;

		myIdentityWidth = 162 * vs;

		DisplayObject headLight = spriteTree.buildDobForKey("HeadLight");
		headLight.setX(67.5f * vs);
		headLight.setY(-27 * vs);
		setHeadLightMc(headLight);
		
	}
	
	@Override
	protected void doAdded() {
		super.doAdded();
		
		Landscape landscape = myStreetLife.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;

		// The beacon is rebuilt on each add. myBeaconLight holds it until doRemoved disposes of it
		// and clears the field.
		BeaconLight beaconLight = new BeaconLight((Sprite)spriteTree.buildDobForKey("BeaconLight_Lamp"), (Sprite)spriteTree.buildDobForKey("BeaconLight_Ray"));
		myBeaconLight = beaconLight;
		getContainer().addChild(beaconLight);
		beaconLight.name = "beaconLight_mc";
		beaconLight.setVectorScale(vs);
		beaconLight.setRayLength(150 * vs);	
		beaconLight.setAngleDelta(20f);
		beaconLight.setX(15 * vs);
		beaconLight.setY(-86 * vs);
		
		// Applies any on/off setting made before the car was added, such as the factory's
		// setBeaconOn call made right after construction.
		updateBeaconVisibility();	
	}
	
	@Override
	protected void doRemoved() {
		
		if (myBeaconLight != null) {
			myBeaconLight.dispose();
			myBeaconLight = null;
		}
		
		super.doRemoved();
	}
	
	@Override
	protected void doTouchSound() {
		// Plays the siren when myState equals 2 and the plain honk otherwise.
		if (myState == 2)
			honk("ambulance_siren");
		else
			honk("ambulance_honk");
	}
}
