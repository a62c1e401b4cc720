/*
 * Animates a floating figure that fades in after start() only while ambient luminance is below
 * 0.5, bobs on a sine wave, and fades out and dispatches onFinish once its float timer runs out.
 * tick() does the work: it steps alpha toward a target chosen by updateFade(), counts down the
 * timer, and adds flap speed and bob to the y captured in start(). A stage model listener and a
 * tap handler are registered in the constructor and removed in doDispose().
 */
package yo.lib.effects.halloween;

import rs.lib.color.CtvUtil;
import rs.lib.display.TapListener;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.sound.RsSoundPool;
import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeActor;

public class Death extends LandscapeActor {
	private static final int IDLE = 0;
	private static final int FLOAT = 1;
	private static final int FINISH = 2;

	private DisplayObject myBodyOb;
	private DisplayObject myFaceOb;
	private EventListener onStageModelChange = new DeathOnStageModelChange(this);
	private TapListener.Handler onTap = new DeathOnTap(this);
	public String[] tapSoundNames = {"man_laugh-01", "woman_laugh-01", "dog-08", "horse_neigh-01", "sheep1"};
	public Signal onFinish = new Signal();

	private int myState = IDLE;
	public float floatDelayMs = 5000; //after this delay it will fade out and finish

	private float myFloatTimerMs = -1;
	private boolean myActive = false;

	private float myTargetAlpha = 1;
	/**
	 * Alpha moves by this much per millisecond, so a full 0 to 1 fade takes 5000 ms.
	 */
	private float myAlphaSpeed = 2E-4f;

	private float myYPhase = 0;
	/**
	 * Added once per tick regardless of deltaMs, so one bob cycle spans 100 ticks.
	 */
	private float myYPhaseSpeed = 1E-2f;
	private float myBaseY = 0;
	private float myFlyAltitude = 0;
	public float identityVolumeZ = Float.NaN;

	private float[] colorTransform = CtvUtil.createVector();
	private float[] airColorTransform = CtvUtil.createVector();
	private TapListener myTapListener = new TapListener();

	public Death (Landscape landscape, DisplayObject instance) {
		super(landscape, instance);

		this.name = "death";

		setInteractive(true);

		// The instance must contain children named body and face.
		myBodyOb = getContainer().getChildByName("body");
		myBodyOb.setAlpha(0.6f);

		myFaceOb = getContainer().getChildByName("face");

		landscape.getStageModel().onChange.add(onStageModelChange);

		updateLight();

		// updateLight() has already set the target alpha to 0, because the actor is not active
		// yet.
		setAlpha(0);
		
		myTapListener.add(this, onTap);

	}

	@Override
	public void doDispose () {
		myLandscape.getStageModel().onChange.remove(onStageModelChange);

		myTapListener.remove();

		super.doDispose();
	}

	@Override
	public void tick (float deltaMs) {
		super.tick(deltaMs);

		if (myState == FINISH) return;

		if (getAlpha() != myTargetAlpha) {
			// At deltaMs 16 the step is 0.0032, negated when fading out.
			float da = myAlphaSpeed * deltaMs;
			if (myTargetAlpha < getAlpha()) da = -da;
			setAlpha(getAlpha() + da);
			// True once the step has carried alpha past the target in its own direction, so alpha
			// is clamped instead of oscillating around it.
			if (da > 0 == getAlpha() > myTargetAlpha) {
				setAlpha(myTargetAlpha);
				// A fade out to 0 after the timer has expired ends the actor.
				if (myTargetAlpha == 0 && !myActive) finish();
			}
		}

		if (myState == FLOAT) {
			myFloatTimerMs -= deltaMs;
			if (myFloatTimerMs < 0) {
				myFloatTimerMs = -1;
				myActive = false;
				// If it is already invisible there is nothing to fade, so it finishes at once.
				if (getAlpha() == 0) {
					finish();
					return;
				}
				updateFade();
			}

			if (ySpeed != 0) {
				// slow down
				float acceleration = (float)2E-5 * getZScale() * myLandscape.getVectorScale();
				ySpeed = ySpeed + acceleration * deltaMs;

				/* when reaches ground, clamp fly altitude and stop */
				myFlyAltitude = Math.min(0, myFlyAltitude + ySpeed * deltaMs);
				if (myFlyAltitude == 0) ySpeed = 0;
			}

			// Wraps to stay in 0..1, with amplitude 10 scaled by depth and vector scale.
			myYPhase = (myYPhase + myYPhaseSpeed) % 1;
			setY((float)(myBaseY - (myFlyAltitude + Math.sin(myYPhase * Math.PI * 2) * 10.0 * getZScale() * myLandscape.getVectorScale())));
		}
	}

	public void start () {
		myActive = true;
		myState = FLOAT;
		myFloatTimerMs = floatDelayMs;
		// Later y positions are offsets from this base, and finish() restores it.
		myBaseY = getY();
		myFlyAltitude = 0;
		ySpeed = 0;

		updateFade();
	}

	private void finish () {
		setY(myBaseY);
		myState = FINISH;
		onFinish.dispatch(null);
	}

	final void updateLight () {
		if (myLandscape == null) return;

		float distance = this.distance;
		// With no explicit distance, depth is converted from pixels to metres.
		if (Float.isNaN(distance)) distance = getZ() / myLandscape.pixelsPerMeter;

		myLandscape.getStageModel().findColorTransform(colorTransform, distance);
		// The body takes the normal transform and the face takes the light variant.
		myLandscape.getStageModel().findColorTransform(airColorTransform, distance, "light");

		myBodyOb.setColorTransform(colorTransform);

		myFaceOb.setColorTransform(airColorTransform);

		updateFade();
	}

	private void updateFade () {
		boolean night = myLandscape.getStageModel().light.findAmbientLightLuminance() < 0.5;
		// Visible only at night and before the float timer has expired.
		boolean on = night && myActive;

		myTargetAlpha = on ? 1 : 0;
	}

	public void wingsFlap () {
		ySpeed = (float)(-0.15 * getZScale() * myLandscape.getVectorScale());
		// Each flap extends the float time by 5000 ms.
		myFloatTimerMs += 5000;
	}

	final void makeTapSound () {
		RsSoundPool pool = getLandscape().getYoStage().getSoundPool();
		if (pool == null) return;

		RsSoundPool.Sound sound = pool.requestSound("yolib/" + RandomUtil.arrayValue(tapSoundNames));

		// Maps screen x to -1..1: 0 gives -1, half the width gives 0.
		float panPos = getScreenX() / myLandscape.getWidth() * 2 - 1;

		if (identityVolumeZ == -1)
			throw new Error("identityVolumeZ is not defined");

		// Falls with the square of depth: at myZ equal to identityVolumeZ it is 0.4, at twice that
		// depth 0.1.
		float volume = 0.4f * ((identityVolumeZ * identityVolumeZ) / (myZ * myZ));

		sound.pan = Math.min(1, Math.max(-1, panPos));
		sound.volume = Math.min(1, Math.max(0, volume));

		sound.start();
	}

}
