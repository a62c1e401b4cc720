package yo.lib.animals.horse;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.script.Script;
import rs.lib.script.ScriptControlPointEvent;
import rs.lib.script.SequenceScript;

import yo.lib.stage.landscape.LandscapeActor;

/**
 * A horse (role 0) or a cow (role 1) of a landscape, drawn by movie clips: the body, whose frames
 * are a walk cycle starting from the standing pose, the head, whose frames go from raised to
 * lowered to the grass, and optionally the wings, shown while it flies. Its scripts (in
 * yo.lib.animals.horse.script) move it and turn its frames; at the end of each stride it
 * dispatches onControlPoint with a turn cycle event, where its owner may turn it round.
 */
public class Horse extends LandscapeActor {
	/**
	 * Body length in vector units at bodyScale 1.
	 */
	public static final float BODY_LENGTH = 50;
	/**
	 * Time a body frame shows while the horse finishes a stride on the spot.
	 */
	private static final float STAND_UP_FRAME_MS = 80;

	/**
	 * The scale of the body's art in vector units.
	 */
	public float bodyScale = 1;
	/**
	 * Whether the head is to be lowered to the grass while the horse stands.
	 */
	public boolean headDown = false;

	private int myRole;
	private MovieClip myBody;
	private MovieClip myHead;
	private MovieClip myWings;
	private int myBodyFrame = 0;
	private int myHeadFrame = 0;

	/**
	 * clips: the body, the head and, for a horse that can fly, the wings.
	 */
	public Horse(int role, MovieClip[] clips) {
		super(null, new DisplayObjectContainer());
		myRole = role;
		// Clip order matters: [0] body, [1] head, [2] optional wings. Fewer than two clips fails
		// here.
		myBody = clips[0];
		myHead = clips[1];
		DisplayObjectContainer container = getContainer();
		container.addChild(myBody);
		container.addChild(myHead);
		// Without wings, myWings stays null and the wing setters do nothing.
		if (clips.length > 2) {
			myWings = clips[2];
			// The wings stay hidden until a fly script shows them.
			myWings.setVisible(false);
			container.addChild(myWings);
		}
	}

	public int getRole() {
		return myRole;
	}

	/**
	 * Cancels the script that runs and starts this one once the body stands: a horse caught in
	 * mid-stride finishes the stride first.
	 */
	public void runScriptSmooth(Script script) {
		// Frame 0 is the standing pose, so the new script can start at once.
		if (myBodyFrame == 0) {
			runScript(script);
			return;
		}
		SequenceScript sequence = new SequenceScript();
		sequence.add(new StandUpScript());
		sequence.add(script);
		runScript(sequence);
	}

	public int getBodyFrame() {
		return myBodyFrame;
	}

	public int getBodyFrameCount() {
		return myBody.getTextures().length;
	}

	/**
	 * Change body frames only through here; runScriptSmooth reads myBodyFrame, not the clip.
	 */
	public void setBodyFrame(int frame) {
		myBodyFrame = frame;
		myBody.gotoAndStop(frame);
	}

	public int getHeadFrame() {
		return myHeadFrame;
	}

	public int getHeadFrameCount() {
		return myHead.getTextures().length;
	}

	public void setHeadFrame(int frame) {
		myHeadFrame = frame;
		myHead.gotoAndStop(frame);
	}

	/**
	 * Whether the head is lowered to the grass.
	 */
	public boolean isHeadLow() {
		// The last head frame is the lowered one; with 5 head frames that is frame 4.
		return myHeadFrame == getHeadFrameCount() - 1;
	}

	public void setWingsFrame(int frame) {
		if (myWings != null) myWings.gotoAndStop(frame);
	}

	public void setWingsVisible(boolean value) {
		if (myWings != null) myWings.setVisible(value);
	}

	/**
	 * Called by the walking scripts when a stride ends.
	 */
	public void strideComplete() {
		onControlPoint.dispatch(new ScriptControlPointEvent(ScriptControlPointEvent.TYPE_ON_CYCLE_EVENT, Script.SCRIPT_CYCLE_EVENT_TURN));
	}

	/**
	 * Plays the rest of the stride to the standing pose.
	 */
	private class StandUpScript extends Script {
		private float myFrameTime = 0;

		StandUpScript() {
			// Without a landscape, the script keeps its default ticker.
			if (getLandscape() != null) setTicker(getLandscape().getStageModel().ticker);
		}

		@Override
		protected void doStart() {
			// A horse already standing finishes this step at once, so the sequence moves straight
			// on.
			if (myBodyFrame == 0) finish();
		}

		@Override
		protected void doTick(float dt) {
			myFrameTime += dt;
			// A long tick advances several frames: dt 200 gives two frames with 40 ms left over.
			// The running check stops right after finish.
			while (myFrameTime >= STAND_UP_FRAME_MS && myIsRunning) {
				myFrameTime -= STAND_UP_FRAME_MS;
				// This wraps after the last frame; with 12 frames, frame 11 goes to 0, the
				// standing pose.
				int frame = (myBodyFrame + 1) % getBodyFrameCount();
				setBodyFrame(frame);
				if (frame == 0) finish();
			}
		}
	}
}
