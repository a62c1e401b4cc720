/*
 * Draws a pumpkin from a day sprite plus a night layer, which shows only while ambient luminance
 * is below luminanceDark and the light is switched on. updateLight() chooses the layer and
 * attaches the tap listener only while it is dark, so tapping can toggle myIsLightOn only at
 * night. tick() flickers the night layer by running a triangle-shaped glow through repeated
 * phases, each with a random peak and speed.
 */
package yo.lib.effects.halloween;

import rs.lib.DeviceProfile;
import rs.lib.color.CtvUtil;
import rs.lib.display.DisplayUtil;
import rs.lib.display.TapListener;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.sound.RsSoundPool;
import rs.lib.texture.TextureAtlas;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeActor;

public class Pumpkin extends LandscapeActor {
	private EventListener onStageModelChange = new PumpkinOnStageModelChange(this);
	private TapListener.Handler onTap = new PumpkinOnTap(this);

	public float luminanceDark = 0.5f;

	boolean myIsLightOn = true;
	/**
	 * Tracks whether the tap listener is attached, so it is added or removed only when darkness
	 * changes and doDispose() removes it only if attached.
	 */
	private boolean myTapListening = false;

	private DisplayObject myDayOb = null;
	private DisplayObjectContainer myNightOb = null;
	private DisplayObject myNightBodyOb = null;
	private DisplayObject myNightInnerGlowOb = null;

	private float myGlowPhase = 0;
	private float myGlowPhaseMax = 1;
	private float myGlowPhaseSpeed = 1e-3f;

	private float[] colorTransform = CtvUtil.createVector();
	private float[] airColorTransform = CtvUtil.createVector();
	private Point myTempPoint = new Point();

	private TapListener myTapListener = new TapListener();

	public Pumpkin (Landscape landscape) {
		super(landscape, new DisplayObjectContainer());
		this.name = "pumpkin";

		setInteractive(true);

		TextureAtlas atlas = landscape.getYoStage().getCoreTextures().landscapeShareAtlasTask.getAtlas();
		Sprite ob = atlas.createImage("PumpkinDay");
		ob.name = "day";
		// Pivot at bottom centre; the night container uses the same pivot so both layers line up.
		ob.setPivotX(ob.getWidth() / 2);
		ob.setPivotY(ob.getHeight());
		myDayOb = ob;
		getContainer().addChild(myDayOb);

		DisplayObjectContainer container = new DisplayObjectContainer();
		container.setPivotX(((Sprite)myDayOb).getWidth() / 2);
		container.setPivotY(((Sprite)myDayOb).getHeight());
		myNightOb = container;
		myNightOb.name = "night";
		getContainer().addChild(myNightOb);

		myNightBodyOb = atlas.createImage("PumpkinNightBody");
		myNightOb.addChild(myNightBodyOb);

		myNightInnerGlowOb = atlas.createImage("PumpkinNightInnerGlow");
		myNightInnerGlowOb.setX(12.349998f);
		myNightInnerGlowOb.setY(18.150002f);
		myNightOb.addChild(myNightInnerGlowOb);
		
		Point size = new Point();
		DisplayUtil.findSize(this, size);
		setWidth(size.x);
		setHeight(size.y);

		// Hit area is at least 30 density-scaled units on each side, e.g. density 2 and a 40x20
		// pumpkin give a 60x60 rectangle centred on the origin.
		size.x = Math.max(size.x, DeviceProfile.density * 30);
		size.y = Math.max(size.y, DeviceProfile.density * 30);
		hitArea = new Rectangle(-size.x / 2, -size.y / 2, size.x, size.y);

		landscape.getStageModel().onChange.add(onStageModelChange);

		updateLight();
	}

	@Override
	public void doDispose () {
		myLandscape.getStageModel().onChange.remove(onStageModelChange);
		// Removing the listener when it was never attached is skipped.
		if (myTapListening) myTapListener.remove();

		super.doDispose();
	}

	@Override
	public void tick (float deltaMs) {
		super.tick(deltaMs);

		if (myNightOb.isVisible()) {
			myGlowPhase += myGlowPhaseSpeed * deltaMs;
			// Each finished cycle picks a peak of 0.5 to 1 and a speed of 0.05 to 0.45 per second,
			// so a cycle lasts peak divided by speed.
			if (myGlowPhase > myGlowPhaseMax) {
				myGlowPhase = 0;
				myGlowPhaseMax = (float)Math.min(1.0, 0.5 + 0.8 * Math.random());
				myGlowPhaseSpeed = (float)((0.05f + 0.4f * Math.random()) / 1000);
			}
			// Triangle wave: 0 at phase 0, peaking at half the peak phase, then back to 0; with a
			// peak of 1, phase 0.25 gives 0.5.
			float glow = myGlowPhaseMax - Math.abs(myGlowPhase - myGlowPhaseMax / 2) * 2;

			myNightBodyOb.setAlpha((float)Math.min(1.0, 0.2 + 0.6 * glow));

			myNightInnerGlowOb.setAlpha((float)Math.min(1.0, 0.4 + 0.8 * glow));
		}
	}

	final void updateLight () {
		if (myLandscape == null) return;

		boolean dark = myLandscape.getStageModel().light.findAmbientLightLuminance() < luminanceDark;
		boolean showNight = dark && myIsLightOn;

		// The listener follows darkness alone, not myIsLightOn, so a pumpkin switched off can
		// still be tapped on again.
		if (myTapListening != dark) {
			myTapListening = dark;
			if (myTapListening)
				myTapListener.add(this, onTap);
			else
				myTapListener.remove();
		}

		float distance = this.distance;
		if (Float.isNaN(distance)) distance = getZ() / myLandscape.pixelsPerMeter;

		myLandscape.getStageModel().findColorTransform(colorTransform, distance);
		myLandscape.getStageModel().findColorTransform(airColorTransform, distance, "light");

		myDayOb.setColorTransform(colorTransform);

		myNightOb.setVisible(showNight);
		// The light transform is applied only while the night layer is shown.
		if (showNight) myNightOb.setColorTransform(airColorTransform);
	}

	final void makeTapSound (boolean on) {
		Landscape landscape = getLandscape();
		RsSoundPool pool = landscape.getYoStage().getSoundPool();
		if (pool == null) return;

		RsSoundPool.Sound sound = pool.requestSound("yolib/light_switch_1");

		myTempPoint.x = 0;

		// Pan comes from the pumpkin's origin converted into landscape coordinates and mapped to
		// -1..1 across the landscape width.
		float panPos = DisplayUtil.globalToLocal(landscape, DisplayUtil.localToGlobal(this, myTempPoint)).x / landscape.getWidth() * 2 - 1;

		float volume = 0.2f;

		sound.pan = Math.min(1, Math.max(-1, panPos));
		sound.volume = Math.min(1, Math.max(0, volume));
		sound.start();
	}
}
