package yo.lib.effects.beaconLight;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;

/**
 * A flashing beacon on a car's roof, seen from the side: the lamp, and a ray that turns round
 * it, so the ray sweeps out to one side, shrinks to nothing and sweeps out to the other. The
 * owner ticks it, and sets ctv, the colour of the air light, then calls ctvUpdated().
 */
public class BeaconLight extends DisplayObjectContainer {
	/**
	 * The colour transform of the lamp and the ray.
	 */
	public float[] ctv = CtvUtil.createVector();

	private Sprite myLamp;
	private Sprite myRay;
	private DisplayObjectContainer myLampBox = new DisplayObjectContainer();
	private DisplayObjectContainer myRayBox = new DisplayObjectContainer();
	private float myVectorScale = 1;
	private float myRayWidth;
	private float myRayLength = 100;
	/**
	 * Degrees turned per ms.
	 */
	private float myAngleDelta = 0.36f;
	private float myAngle = 0;

	public BeaconLight(Sprite lamp, Sprite ray) {
		myLamp = lamp;
		myRay = ray;
		// Pivots are in the sprites' own units, before their scale.
		lamp.setPivotX(lamp.getWidth() / lamp.getScaleX() / 2);
		lamp.setPivotY(lamp.getHeight() / lamp.getScaleY() / 2);
		// Only y is centred; the ray turns about its own x origin, so it reaches out from one
		// side.
		ray.setPivotY(ray.getHeight() / ray.getScaleY() / 2);
		// Read at the sprite's current scale; the ray box scales against it to reach myRayLength.
		myRayWidth = ray.getWidth();
		myLampBox.addChild(lamp);
		myRayBox.addChild(ray);
		addChild(myRayBox);
		// Added last so the lamp draws over the ray.
		addChild(myLampBox);
		update();
	}

	public void setVectorScale(float value) {
		myVectorScale = value;
		update();
	}

	public void setRayLength(float value) {
		myRayLength = value;
		update();
	}

	/**
	 * The speed of the turn, in degrees per 50 ms.
	 */
	public void setAngleDelta(float value) {
		// Per 50 ms to per ms: e.g. 18 gives 0.36, the default, a full turn in 1 s.
		myAngleDelta = value / 50;
	}

	public void tick(float dt) {
		myAngle = (myAngle + myAngleDelta * dt) % 360;
		update();
	}

	public void ctvUpdated() {
		myLamp.setColorTransform(ctv);
		myRay.setColorTransform(ctv);
	}

	private void update() {
		myLampBox.setScaleX(myVectorScale);
		myLampBox.setScaleY(myVectorScale);
		// The ray's length on the screen is its length times the cosine of its angle to the
		// screen; pointing at the viewer or away it is brightest and shortest.
		float cos = (float) Math.cos(Math.toRadians(myAngle));
		// A negative cos mirrors the ray to the other side of the lamp.
		myRayBox.setScaleX(myRayLength / myRayWidth * cos);
		myRayBox.setScaleY(myVectorScale);
		// Edge-on (cos 0) the ray is zero long at alpha 1; at full length (cos ±1) alpha is 0.5.
		myRayBox.setAlpha(1 - 0.5f * Math.abs(cos));
	}
}
