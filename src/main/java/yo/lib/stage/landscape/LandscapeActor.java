package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.Projector2d;
import rs.lib.actor.Actor2d;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.script.Script;
import rs.lib.time.Ticker;

/**
 * An actor of a landscape (a car, a man, a plane, a horse). It ticks with the landscape's
 * ticker while it is on the stage and plays, runs one script at a time on that ticker, and has
 * a size for its owners. With a projector it stands at depth z on the ground: setZ() puts it at
 * the screen y of that depth, scales it by getZScale() and, with z-order update enabled, keeps
 * the actors beside it ordered far to near.
 */
public class LandscapeActor extends Actor2d {
	public Projector2d projector;
	/**
	 * Distance in meters for the air colour; NaN when the depth z gives it.
	 */
	public float distance = Float.NaN;
	/**
	 * Dispatched by controlPoint(), at points of a motion where the actor may change its course.
	 */
	public Signal onControlPoint = new Signal();

	protected Landscape myLandscape;
	protected Script myScript;

	private float myWidth = 0;
	private float myHeight = 0;
	private float myBaseScale = 1;
	private boolean myIsPlay = true;
	private boolean myIsZOrderUpdateEnabled = false;
	/**
	 * Set when the actor comes onto the stage; its place among the siblings is found on the next
	 * tick, as the siblings may be coming onto the stage in a loop over them just then.
	 */
	private boolean myIsZOrderInvalid = false;
	private Ticker myTicker;
	private Point myTempPoint = new Point();

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// A deferred reorder runs before the tick, even while the actor is paused.
			if (myIsZOrderInvalid) {
				myIsZOrderInvalid = false;
				updateZOrder();
			}
			if (myIsPlay) tick(myTicker.lastDeltaMs);
		}
	};

	public LandscapeActor(Landscape landscape, DisplayObject content) {
		super(content);
		myLandscape = landscape;
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	public void setLandscape(Landscape value) {
		myLandscape = value;
	}

	/**
	 * Cancels the script that runs and starts this one on the landscape's ticker.
	 */
	public void runScript(Script script) {
		if (myScript != null && myScript.isRunning()) myScript.cancel();
		myScript = script;
		// Scripts run on the stage model's ticker, so the actor needs its landscape here.
		script.setTicker(myLandscape.getStageModel().ticker);
		script.setPlay(myIsPlay);
		script.start();
	}

	/**
	 * Pauses or resumes the ticks and the script.
	 */
	public void setPlay(boolean value) {
		myIsPlay = value;
		if (myScript != null) myScript.setPlay(value);
	}

	public void controlPoint() {
		onControlPoint.dispatch(null);
	}

	/**
	 * The projector does not move x with depth, so the screen x is the actor's x.
	 */
	public float getScreenX() {
		return getX();
	}

	public void setScreenX(float value) {
		setX(value);
	}

	@Override
	public void setZ(float value) {
		super.setZ(value);
		// Without a projector only z is stored; y and the scale stay as they are.
		if (projector == null) return;
		setY(findScreenY(value));
		// super.setScale() so myBaseScale is kept and only the shown scale changes.
		super.setScale(myBaseScale * getZScale());
		if (myIsZOrderUpdateEnabled) updateZOrder();
	}

	/**
	 * The scale for the depth: 1 at the projector's identity depth, smaller farther away.
	 */
	public float getZScale() {
		// z 0 gives 1 rather than dividing by zero; identity depth 10 and z 20 give 0.5.
		if (projector == null || myZ == 0) return 1;
		return projector.getIdentityScaleZ() / myZ;
	}

	/**
	 * The scale, which the depth scale multiplies.
	 */
	@Override
	public void setScale(float value) {
		myBaseScale = value;
		// setScale(2) at depth scale 0.5 shows at 1 and keeps 2 for later depths.
		super.setScale(value * getZScale());
	}

	public void setZOrderUpdateEnabled(boolean value) {
		myIsZOrderUpdateEnabled = value;
		if (value) updateZOrder();
	}

	public float getWidth() {
		return myWidth;
	}

	public void setWidth(float value) {
		myWidth = value;
	}

	public float getHeight() {
		return myHeight;
	}

	public void setHeight(float value) {
		myHeight = value;
	}

	/**
	 * Takes the size from the content as scaled now, and a hit area of at least a finger's size.
	 */
	public void autoSizeAndHitArea() {
		DisplayUtil.findSize(myContent, myTempPoint);
		// abs: a mirrored actor has a negative scale.
		float s = Math.abs(getScale());
		myWidth = myTempPoint.x * s;
		myHeight = myTempPoint.y * s;
		hitArea = DisplayUtil.createFingerHitArea(myContent);
	}

	@Override
	protected void doAdded() {
		super.doAdded();
		// Without a landscape the actor gets no ticker and never ticks.
		if (myLandscape == null) return;
		myTicker = myLandscape.getStageModel().ticker;
		myTicker.onTick.add(onTick);
		// The reorder waits for the next tick; see myIsZOrderInvalid.
		myIsZOrderInvalid = myIsZOrderUpdateEnabled;
	}

	@Override
	protected void doRemoved() {
		if (myTicker != null) {
			myTicker.onTick.remove(onTick);
			myTicker = null;
		}
		super.doRemoved();
	}

	/**
	 * Moves the actor among its siblings, behind the nearer actors, without taking it off the
	 * stage.
	 */
	private void updateZOrder() {
		if (parent == null) return;
		ArrayList<DisplayObject> children = parent.children;
		children.remove(this);
		// With no nearer actor the actor goes on top.
		int index = children.size();
		for (int i = 0; i < children.size(); i++) {
			DisplayObject child = children.get(i);
			// A smaller z is nearer, so the actor goes behind the first nearer actor.
			if (child instanceof LandscapeActor && ((LandscapeActor) child).getZ() < myZ) {
				index = i;
				break;
			}
		}
		children.add(index, this);
	}

	/**
	 * The screen y of the ground at the depth. The projector maps screen y to depth as
	 * z = k / (y - horizonY); its inverse, y = horizonY + k / z, is found from two of its values.
	 */
	private float findScreenY(float z) {
		double z0 = projector.getZForScreenY(0);
		double z1 = projector.getZForScreenY(1000);
		// From 1/z = (y - horizonY) / k: 1/z1 - 1/z0 = 1000 / k. With horizonY -100 and k 500: z0
		// = 5, z1 = 500 / 1100, so k = 1000 / (2.2 - 0.2) = 500.
		double k = 1000 / (1 / z1 - 1 / z0);
		// From 1/z0 = -horizonY / k: -500 / 5 = -100. A depth of 10 then lands at y = -100 + 50 =
		// -50.
		double horizonY = -k / z0;
		return (float) (horizonY + k / z);
	}
}
