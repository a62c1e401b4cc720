package yo.lib.animals.horse.script;

import yo.lib.animals.horse.Horse;

/**
 * The horse spreads its wings and flies up from the ground: each wingsFlap() lifts it, and
 * between flaps it sinks with its wings down; when it is back on the ground the wings fold and
 * the script finishes. The horse's wings clip has the frames wings up, middle and WINGS_DOWN.
 */
public class HorseFlyScript extends HorseScript {
	private static final int WINGS_UP = 0;
	public static final int WINGS_DOWN = 2;
	/**
	 * Upward speed a flap gives, per ms at scale 1.
	 */
	private static final float FLAP_SPEED = 0.25f;
	/**
	 * Downward acceleration, per ms² at scale 1.
	 */
	private static final float GRAVITY = 0.0004f;
	private static final float FLAP_FRAME_MS = 90;

	public int headDirection = 0;
	/**
	 * The wings frame the flight starts with; WINGS_DOWN starts it sinking, with no flap.
	 */
	public int frameIndex = WINGS_UP;

	/**
	 * NaN means unset. The ground defaults to the start y in doStart, and an unset minY means no
	 * ceiling.
	 */
	private float myGroundY = Float.NaN;
	private float myMinY = Float.NaN;
	private float myYSpeed = 0;
	/**
	 * -1 means no flap animation is playing.
	 */
	private float myFlapTime = -1;

	public HorseFlyScript(Horse horse) {
		super(horse);
	}

	/**
	 * The y where the flight ends.
	 */
	public void setGroundY(float value) {
		myGroundY = value;
	}

	/**
	 * The highest the horse may fly, as a y.
	 */
	public void setMinY(float value) {
		myMinY = value;
	}

	public void wingsFlap() {
		// A negative speed is upward, since y grows downward; at scale 2 a flap gives -0.5 per ms.
		myYSpeed = -FLAP_SPEED * Math.abs(myHorse.getScale());
		myFlapTime = 0;
	}

	public void wingsDown() {
		frameIndex = WINGS_DOWN;
		myHorse.setWingsFrame(frameIndex);
	}

	@Override
	protected void doStart() {
		myHorse.setWingsVisible(true);
		myHorse.setWingsFrame(frameIndex);
		if (Float.isNaN(myGroundY)) myGroundY = myHorse.getY();
		// Starting with the wings down gives no flap, so the horse begins by sinking.
		if (frameIndex != WINGS_DOWN) wingsFlap();
	}

	@Override
	protected void doFinish() {
		myHorse.setWingsVisible(false);
	}

	@Override
	protected void doTick(float dt) {
		moveHead(headDirection, dt);
		if (myFlapTime >= 0) {
			myFlapTime += dt;
			// The frame follows elapsed time: 0-89 ms is frame 0, 90-179 frame 1, and 180 on is
			// frame 2. Past that the flap ends and the wings rest down.
			int frame = (int) (myFlapTime / FLAP_FRAME_MS);
			if (frame > WINGS_DOWN) {
				myFlapTime = -1;
				frame = WINGS_DOWN;
			}
			frameIndex = frame;
			myHorse.setWingsFrame(frame);
		}

		// At scale 1 a flap's -0.25 climb slows to zero after 0.25 / 0.0004 = 625 ms.
		myYSpeed += GRAVITY * Math.abs(myHorse.getScale()) * dt;
		float y = myHorse.getY() + myYSpeed * dt;
		// The ceiling stops the climb rather than bouncing the horse back.
		if (!Float.isNaN(myMinY) && y < myMinY) {
			y = myMinY;
			myYSpeed = 0;
		}
		// It lands only while falling, so the first flap from the ground is not taken as a
		// landing.
		if (y >= myGroundY && myYSpeed > 0) {
			myHorse.setY(myGroundY);
			// finish hides the wings through doFinish.
			finish();
			return;
		}
		myHorse.setY(y);
	}
}
