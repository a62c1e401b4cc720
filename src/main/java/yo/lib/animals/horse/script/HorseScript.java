package yo.lib.animals.horse.script;

import rs.lib.script.Script;

import yo.lib.animals.horse.Horse;

/**
 * Base of the horse's scripts: they tick on the horse's landscape ticker, so they also run as
 * steps of a SequenceScript, and share the walking and head motions.
 */
public class HorseScript extends Script {
	/**
	 * Walking speed, vector units per ms at scale 1.
	 */
	private static final float WALK_SPEED = 0.025f;
	/**
	 * Vector units walked in one stride, one cycle of the body frames, at scale 1.
	 */
	private static final float STRIDE_LENGTH = 20;
	/**
	 * Time the head takes from one frame to the next.
	 */
	private static final float HEAD_FRAME_MS = 100;

	protected Horse myHorse;

	private float myStrideDistance = 0;
	private float myHeadTime = 0;

	public HorseScript(Horse horse) {
		myHorse = horse;
		// Only a horse on a landscape gets its ticker set here.
		if (horse.getLandscape() != null) setTicker(horse.getLandscape().getStageModel().ticker);
	}

	/**
	 * Walks the horse toward the x for dt ms, turning its body frames as it goes; true once it
	 * stands there. Each finished stride is reported by the horse, whose owner may then run
	 * another script in place of this one.
	 */
	protected boolean walkTo(float targetX, float dt) {
		float x = myHorse.getX();
		int direction = targetX > x ? 2 : 1;
		if (myHorse.getDirection() != direction) myHorse.setDirection(direction);
		float scale = Math.abs(myHorse.getScale());
		float dx = WALK_SPEED * scale * dt;
		// Arrives once the gap is within one step, so the horse never overshoots; e.g. scale 1 and
		// dt 40 ms give a step of 1.
		if (Math.abs(targetX - x) <= dx) {
			myHorse.setX(targetX);
			myStrideDistance = 0;
			myHorse.setBodyFrame(0);
			return true;
		}
		myHorse.setX(x + (direction == 2 ? dx : -dx));

		float strideLength = STRIDE_LENGTH * scale;
		myStrideDistance += dx;
		boolean strideComplete = myStrideDistance >= strideLength;
		// Keeps the overshoot so strides stay evenly spaced; e.g. 20.5 walked at stride 20 leaves
		// 0.5.
		if (strideComplete) myStrideDistance -= strideLength;
		int n = myHorse.getBodyFrameCount();
		// The min holds the frame below n should the distance still reach a stride; e.g. n 8 and
		// 10 of 20 give frame 4.
		myHorse.setBodyFrame(Math.min(n - 1, (int) (myStrideDistance / strideLength * n)));
		// Reported last, with x and frame already set, because the owner may replace this script
		// here.
		if (strideComplete) myHorse.strideComplete();
		return false;
	}

	/**
	 * Moves the head a frame at a time toward raised (direction 3) or lowered (4); true once it
	 * is there. Other directions leave the head as it is.
	 */
	protected boolean moveHead(int direction, float dt) {
		if (direction != 3 && direction != 4) return true;
		int target = direction == 4 ? myHorse.getHeadFrameCount() - 1 : 0;
		int frame = myHorse.getHeadFrame();
		if (frame == target) {
			// Reset so the next head motion times its first frame from zero.
			myHeadTime = 0;
			return true;
		}
		myHeadTime += dt;
		// A long dt steps several frames and the rest carries over; e.g. dt 250 ms moves 2 frames
		// and keeps 50 ms.
		while (myHeadTime >= HEAD_FRAME_MS && frame != target) {
			myHeadTime -= HEAD_FRAME_MS;
			frame += target > frame ? 1 : -1;
		}
		myHorse.setHeadFrame(frame);
		return frame == target;
	}
}
