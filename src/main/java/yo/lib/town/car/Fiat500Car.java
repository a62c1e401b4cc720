/*
 * Builds the Fiat500 body, which serves as a plain car or a police car depending on the police
 * flag. The flag chooses the color in doInitCar and decides whether doAdded builds a beacon. It
 * also decides whether updateLight shows the flasher, stripe and logo, and which sounds play on
 * touch. setDirection mirrors the police logo to face the way the car drives.
 */
package yo.lib.town.car;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Sprite;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;

import yo.lib.effects.beaconLight.BeaconLight;
import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class Fiat500Car extends Car {

	/**
	 * Must be set before doInitCar and doAdded run for it to change the color and the beacon.
	 */
	public boolean police;
	
	public Fiat500Car(StreetLife sl) {
		super(sl, "Fiat500");
		police = false;
		Landscape landscape = sl.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;

		myIdentityWidth = 130 * vs;

		DisplayObject headLight = spriteTree.buildDobForKey("HeadLight");
		headLight.setX(63 * vs);
		headLight.setY(-25 * vs);
		setHeadLightMc(headLight);
		
	}
	
	@Override
	protected void doInitCar() {
		if (police)
			setColor(0x294A82);
		else
			setColor(RandomUtil.intArrayValue(CarColor.BUG));
		
		hornSoundNames = CarSound.CUTE;
		
		// Runs for all cars, so non-police cars get their policeLogo hidden here.
		updatePoliceLogoDirection();
	}
	
	@Override
	protected void doAdded() {
		super.doAdded();
		
		Landscape landscape = myStreetLife.getLandscape();
		SpriteTree spriteTree = landscape.getLand().spriteTree;
		float vs = landscape.getVectorScale() * 0.85f;
		
		// Only police cars get a beacon. doRemoved disposes of it when it exists.
		if (police) {
			BeaconLight beaconLight = new BeaconLight((Sprite)spriteTree.buildDobForKey("BeaconLight_Lamp"), (Sprite)spriteTree.buildDobForKey("BeaconLight_Ray"));
			myBeaconLight = beaconLight;
			getContainer().addChild(beaconLight);
			beaconLight.name = "beaconLight_mc";
			beaconLight.setVectorScale(vs);
			beaconLight.setRayLength(150 * vs);	
			beaconLight.setAngleDelta(20f);
			beaconLight.setX(-5 * vs);
			beaconLight.setY(-65 * vs);
			
			updateBeaconVisibility();	
		}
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
	public void setDirection(int direction) {

		// Only a real change of direction calls the base and mirrors the logo again.
		if (getDirection() != direction) {
			super.setDirection(direction);
			if (police) {
				updatePoliceLogoDirection();
			}
		}
	}
	
	@Override
	protected void updateLight() {
		super.updateLight();
		
		boolean police = this.police;
		
		DisplayObject flasher = getContainer().getChildByName("flasher");
		// Each part is looked up by name and skipped when absent. Parts that are present follow
		// the police flag and are tinted with the same myLight transform as the rest of the car.
		if (flasher != null) {
			flasher.setVisible(police);
			flasher.setColorTransform(myLight);
		}
		
		DisplayObject policeStripeMc = getContainer().getChildByName("policeStripe");
		if (policeStripeMc != null) {
			policeStripeMc.setVisible(police);
			policeStripeMc.setColorTransform(myLight);
		}
		
		DisplayObject policeLogoMc = getContainer().getChildByName("policeLogo");
		if (policeLogoMc != null) {
			policeLogoMc.setVisible(police);
			policeLogoMc.setColorTransform(myLight);
		}
		
	}
	
	@Override
	protected void doTouchSound() {
		// Non-police cars fall back to the base touch sound. Police cars play the radio when
		// myState equals 2 and the siren otherwise.
		if (!police)
			super.doTouchSound();
		else if (myState == 2)
			honk("police_radio");
		else
			honk("police_siren");
	}
	
	private void updatePoliceLogoDirection() {
		// Requires a child named policeLogo in the container, since the result is used without a
		// null check.
		DisplayObject policeLogoMc = getContainer().getChildByName("policeLogo");
		policeLogoMc.setVisible(police);
		if (police)
			policeLogoMc.setScaleX(getDirection() == 2 ? 1 : -1);
	}
}
