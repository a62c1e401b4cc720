/*
 * Runs one walking horse or cow in a landscape area owned by a WalkingHorsesPart host: it enters,
 * browses, reacts to taps, may fly, and after a timeout asks the host to remove it. doStart builds
 * the sound controller, timers and tap handling that doAttach, doDetach and doPlay use, so start
 * must come before attach. Behaviour is a chain of horse scripts, and their finish callbacks and
 * control-point events decide the next step. An exit timer and the fly script both lead to exit(),
 * which hands control back to the host.
 */
package yo.lib.stage.landscape.parts.horse;

import rs.lib.Callback0;
import rs.lib.D;
import rs.lib.RsDirection;
import rs.lib.display.TapListener;
import rs.lib.display.TargetAndAnchor;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;
import rs.lib.script.Script;
import rs.lib.script.ScriptControlPointEvent;
import rs.lib.script.SequenceScript;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

import yo.lib.animals.horse.Horse;
import yo.lib.animals.horse.script.HorseBrowseScriptAlpha;
import yo.lib.animals.horse.script.HorseFlyScript;
import yo.lib.animals.horse.script.HorseHeadScript;
import yo.lib.animals.horse.script.HorseStandIdleScript;
import yo.lib.animals.horse.script.HorseTurnScript;
import yo.lib.animals.horse.script.HorseWalkScript;
import yo.lib.sound.HorseSoundController;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class WalkingHorsePart extends LandscapePart {
	public static Boolean DEBUG_WALK_IN = false;

	private WalkingHorsesPart myHost;

	Horse myHorse;

	public WalkingHorsePart(
			WalkingHorsesPart host,
			HorseWalkingArea area,
			int role,
			MovieClip[] clips) {
		this(host, area, role, clips, null, null);
	}

	public WalkingHorsePart(
			WalkingHorsesPart host,
			HorseWalkingArea area,
			int role,
			MovieClip[] clips,
			String name) {
		this(host, area, role, clips, name, null);
	}

	public WalkingHorsePart(
			WalkingHorsesPart host,
			HorseWalkingArea area,
			int role,
			MovieClip[] clips,
			String name,
			String key) {
		super(name, key);
		myHost = host;
		myArea = area;
		setDistance(1000);
		myHorse = new Horse(role, clips);
		myHorse.name = "horse";
	}

	HorseWalkingArea myArea;

	private Timer myExitTimer;

	HorseSoundController mySoundController;

	@Override
	protected void doStart() {
		// Pan follows the horse's current screen x times the vector scale, read each time the
		// controller asks.
		mySoundController = new HorseSoundController(getSoundManager(), myHorse.getRole());
		mySoundController.providePan = new Callback0() {
			
			@Override
			public float call() {
				return getVectorScale() * myHorse.getScreenX();
			}
		};
		myHorse.setScale(myDistanceScale * getVectorScale());
		myHorse.bodyScale = getVectorScale();

		// The tap area is a square centred on the horse, 50 units times the body scale; with
		// bodyScale 2 it spans -50..50 on each axis.
		float W = myHorse.bodyScale * 50;
		float H = myHorse.bodyScale * 50;
		myHorse.hitArea = new rs.lib.pixi.Rectangle(-W / 2, -H / 2, W, H);

		myExitTimer = new Timer(1000, 1);
		myExitTimer.onTick.add(tickExit);
		myResetPressCountTimer = new Timer(5000, 1);
		myResetPressCountTimer.onTick.add(tickResetPressCount);
		myTapListener.add(myHorse, onTap);
		myHorse.setInteractive(true);
	}

	private float myDistanceScale = 1;

	public void setDistanceScale(float value) {
		myDistanceScale = value;
	}

	private String myName = "Millie";

	public void setName(String v) {
		myName = v;
	}

	public String getName() {
		return myName;
	}

	private int myColor = 0xffffff;

	public void setColor(int value) {
		myColor = value;
	}

	@Override
	protected void doDispose() {
		myDisposeCount++;
		// Listeners and the sound controller exist only after doStart. If removing the tap
		// listener throws, the state is logged and disposal stops there, leaving the controller,
		// timers and horse as they are.
		if (myIsStarted) {
			try {
				myTapListener.remove();
			} catch(Exception e) {
				D.severeStackTrace("myIsStarted=" + myIsStarted + ", myResetPressCountTimer=" + myResetPressCountTimer + ", myDisposeCount=" + myDisposeCount);
				return;
			}
			mySoundController.dispose();
			mySoundController = null;
			myExitTimer.onTick.remove(tickExit);
			myResetPressCountTimer.onTick.remove(tickResetPressCount);
		}
		myHorse.dispose();
	}

	int myPressCount = 0;
	Timer myResetPressCountTimer;

	@Override
	protected void doAttach() {
		addHorse();
		myHorse.setPlay(isPlay());
		mySoundController.setPlay(isPlay());
		mySoundController.start();
		// Each attach starts a fresh exit countdown.
		scheduleExit();
	}

	@Override
	protected void doDetach() {
		myExitTimer.stop();
		removeHorse();
	}

	@Override
	protected void doPlay(boolean value) {
		myHorse.setPlay(value);
		mySoundController.setPlay(value);
		// On resume the exit countdown restarts only while the horse is on stage and not flying; a
		// flying horse exits through onFlyScriptFinish instead.
		if (!value) {
			myExitTimer.stop();
		} else if (myFlyScript == null && haveHorse()) {
			scheduleExit();
		}
	}

	/**
	 * Handles ticks.
	 */
	private EventListener tickExit = new EventListener() {

		@Override
		public void onEvent(Event event) {

			// A tick that arrives while paused stops the timer instead of sending the horse away.
			if (isPlay()) {
				exit();
			} else {
				myExitTimer.stop();
			}
		}
	};

	private EventListener tickResetPressCount = new EventListener() {

		@Override
		public void onEvent(Event event) {
			myPressCount = 0;
		}
	};

	private TapListener myTapListener = new TapListener();

	private TapListener.Handler onTap = new TapListener.Handler() {

		@Override
		public void handle(RsMotionEvent e) {

			String s = null;
			// role 0 is a horse, role 1 is a cow
			if (myHorse.getRole() == 0) {
				s = Math.random() < 0.05 ? RandomUtil.arrayValue(HorseSoundController.NEIGH) : RandomUtil
						.arrayValue(HorseSoundController.SNORT);
			} else if (myHorse.getRole() == 1) {
				s = RandomUtil.arrayValue(HorseSoundController.MOO);
			}
			mySoundController.startSound(s);

			// Each tap restarts the 5000 ms timer whose tick clears the count, so the count grows
			// only while taps keep coming before that timer fires.
			myResetPressCountTimer.reset();
			myResetPressCountTimer.start();
			myPressCount++;

			// The third tap in a run, or any tap while already flying, goes to the fly logic; the
			// first tap makes the horse stand idle, and the second only plays a sound.
			if (myPressCount > 2 || myFlyScript != null) {
				onPressFly();
				return;
			}

			if (myPressCount == 1) {
				HorseStandIdleScript script = new HorseStandIdleScript(myHorse);
				script.headDirection = 3;
				script.delay = 8000;
				script.onFinishCallback = onStandIdleFinish;
				myHorse.runScriptSmooth(script);
			}
		}
	};

	final void onPressFly() {
		// While already flying a tap just flaps the wings; otherwise flight starts from the
		// current y as ground, and the exit timer is stopped so exit comes only from the fly
		// script.
		if (myFlyScript != null) {
			myFlyScript.wingsFlap();
		} else {
			myFlyScript = new HorseFlyScript(myHorse);
			myFlyScript.headDirection = 3;
			myStartFlyY = myHorse.getY();
			myFlyScript.setGroundY(myHorse.getY());
			myFlyScript.onFinishCallback = onFlyScriptFinish;
			myHorse.runScriptSmooth(myFlyScript);
			myExitTimer.stop();
		}
	}

	final void exit() {
		myHost.onExit(this);
	}

	Script.Callback onStandIdleFinish = new Script.Callback() {

		@Override
		public void onEvent(Script script) {
		}
	};

	HorseFlyScript myFlyScript;

	private float myStartFlyY;

	private Script.Callback onFlyScriptFinish = new Script.Callback() {

		@Override
		public void onEvent(Script script) {

			// A completed flight ends the visit. A flight that finishes without completing is
			// restarted only when myFlyScript has been cleared, starting wings-down from the
			// original ground y with a minimum y of 19.
			if (script != null && script.isComplete()) {
				myFlyScript = null;
				exit();
				return;
			}

			if (myFlyScript == null) {
				myFlyScript = new HorseFlyScript(myHorse);
				myFlyScript.setGroundY(myStartFlyY);
				myFlyScript.setMinY(19);
				myFlyScript.frameIndex = HorseFlyScript.WINGS_DOWN;
				myFlyScript.wingsDown();
				myFlyScript.onFinishCallback = this;
				myHorse.runScriptSmooth(myFlyScript);
			}

		}
	};

	private EventListener onHorseControlPoint = new EventListener() {

		@Override
		public void onEvent(Event event) {

			// Control points are ignored while paused.
			if (!isPlay()) {
				return;
			}

			ScriptControlPointEvent e = (ScriptControlPointEvent) event;
			if (e.type == ScriptControlPointEvent.TYPE_ON_CYCLE_EVENT) {
				if (e.scriptCycleEvent == Script.SCRIPT_CYCLE_EVENT_TURN) {
					// On each turn cycle event there is a 5% chance to turn, and only when the
					// head is low and the horse is not flying.
					if (Math.random() < 0.05 && myHorse.isHeadLow() && myFlyScript == null) {
						turn();
					}
				}
				return;
			}
		}
	};

	HorseTurnScript myTurnScript;

	final void turn() {
		// Cancels any running turn so only one turn script drives the horse.
		if (myTurnScript != null) {
			myTurnScript.cancel();
		}

		myTurnScript = new HorseTurnScript(myHorse);
		myTurnScript.onFinishCallback = onTurnFinish;
		myHorse.runScriptSmooth(myTurnScript);
	}

	private Script.Callback onTurnFinish = new Script.Callback() {

		@Override
		public void onEvent(Script script) {
			// A finished turn can chain into another turn on the same 5% rule.
			if (Math.random() < 0.05 && myHorse.isHeadLow() && myFlyScript == null) {
				turn();
			}
		}
	};

	final void scheduleExit() {
		// A whole number of minutes from the 10..15 range, turned to milliseconds: 12 minutes
		// gives 720 s, a delay of 720000.
		float minutes = RandomUtil.rangeInt(10, 15);
		float seconds = minutes * 60;
		long delay = (long) (seconds * 1000);
		myExitTimer.setDelay(delay);
		myExitTimer.reset();
		myExitTimer.start();
	}

	void walkIn() {
		// direction: 0 - none, 1 - left, 2 - right
		int horseDirection = 0;
		// Both entrances open: face away from a random side. Only the right one open: face left
		// (1). Only the left one open: face right (2).
		if (!myArea.leftEntrance) {
			horseDirection = 1;
		} else if (myArea.rightEntrance) {
			horseDirection = RsDirection.getOpposite(randomiseEntrance());
		} else {
			horseDirection = 2;
		}
		if (horseDirection == 0) {
			D.severe("WalkingHorsePart.walkIn(), no entrance");
			return;
		}

		float horseX = 0;
		float targetScreenX = 0;
		float dx = 100;

		// HACK for debugging
		if (D.debug && DEBUG_WALK_IN) {
			if (myArea.leftEntrance) {
				horseDirection = 2;
				dx = 500;
			}
		}

		myHorse.setDirection(horseDirection);

		// The horse starts half a body width (25 times bodyScale) outside the border it enters
		// from and walks dx units inward; with leftBorder 0 and dx 100 it walks to x 100.
		if (horseDirection == 2) {
			horseX = myArea.leftBorder - myHorse.bodyScale * 50 / 2;
			targetScreenX = dx + myArea.leftBorder;
		} else {
			horseX = myArea.rightBorder + myHorse.bodyScale * 50 / 2;
			targetScreenX = myArea.rightBorder - dx;
		}

		myHorse.setScreenX(horseX * getVectorScale());
		myHorse.headDown = false;

		SequenceScript script = new SequenceScript();

		HorseWalkScript walk = new HorseWalkScript(myHorse);
		walk.setTargetScreenX(targetScreenX * getVectorScale());
		script.add(walk);

		// then it will look around

		script.add(new HorseBrowseScriptAlpha(myHorse));

		myHorse.runScript(script);

		// Entering restarts the exit countdown.
		scheduleExit();
	}

	public void walkOut() {
		int horseDirection = randomiseEntrance();
		if (horseDirection == 0) {
			D.severe("WalkingHorsePart.walkOut(), no entrance");
			return;
		}

		float horseX = 0;
		float targetScreenX = 0;
		float dx = 0;

		SequenceScript script = new SequenceScript();

		HorseHeadScript headScript = new HorseHeadScript(myHorse);
		headScript.direction = 4;
		script.add(headScript);

		HorseWalkScript walk = new HorseWalkScript(myHorse);
		// The target sits just past the chosen border: half a body width plus one unit outside it.
		if (horseDirection == 1) {
			horseX = myArea.leftBorder - myHorse.bodyScale * 50 / 2 - 1;
			targetScreenX = horseX - dx;
		} else {
			horseX = myArea.rightBorder + myHorse.bodyScale * 50 / 2 + 1;
			targetScreenX = horseX + dx;
		}
		walk.setTargetX(targetScreenX * getVectorScale());
		script.add(walk);

		myHorse.runScriptSmooth(walk);
	}

	public void browse() {
		HorseBrowseScriptAlpha script = new HorseBrowseScriptAlpha(myHorse);
		myHorse.runScriptSmooth(script);
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta d) {
		// A day or full change also re-runs the life check, which itself updates light; a change
		// of light only recolours.
		if (d.all || d.day) {
			update();
		} else if (d.light) {
			updateLight();
		}
	}

	private int myDisposeCount = 0;

	private void update() {
		updateLife();
		updateLight();
	}

	private boolean needSendAway() {
		return false;
	}

	private void updateLife() {

		if (needSendAway() && haveHorse()) {
			walkOut();
		}
	}

	private void updateLight() {
		// Uses the stage's per-thread scratch vector, filled with the "ground" transform for this
		// distance tinted by myColor, and applies it to the horse at once.
		float[] v = Stage.getThreadInstance().v;
		stageModel.findColorTransform(v, getDistance(), "ground", myColor);
		myHorse.setColorTransform(v);
	}

	protected TargetAndAnchor doRandomiseTargetAndAnchor() {
		TargetAndAnchor o = new TargetAndAnchor();
		o.target = getContentDob();
		return o;
	}

	private void addHorse() {
		if (haveHorse()) {
			return;
		}

		// Name and colour are reset on every add; a role 0 horse on a weekend gets the other name
		// and the 0xbf9260 colour.
		myName = "Millie";
		int color = 0xffffff;

		if (myHorse.getRole() == 0 && stageModel.momentModel.day.isWeekend()) {
			myName = "Billy";
			color = 0xbf9260;
		}
		setColor(color);

		TargetAndAnchor ta = doRandomiseTargetAndAnchor();

		ta.add(myHorse);
		myHorse.onControlPoint.add(onHorseControlPoint);
		// Applies the colour chosen above right away.
		updateLight();
	}

	private void removeHorse() {
		if (haveHorse()) {
			myHorse.onControlPoint.remove(onHorseControlPoint);
			getContentDob().removeChild(myHorse);
		}
	}

	private boolean haveHorse() {
		// The horse counts as present whenever it has a display parent.
		return myHorse.parent != null;
	}

	public void randomisePositionDirection() {
		if (myHorse == null) return;

		// Facing 1 puts the horse in the right half of the area and facing 2 in the left half;
		// with borders 0 and 400 and b true, x falls between 200 and 400 before scaling.
		boolean b = Math.random() < 0.5;
		myHorse.setDirection(b ? 1 : 2);
		myHorse.headDown = true;

		float dx = b ? RandomUtil.range2(myArea.leftBorder + (myArea.rightBorder - myArea.leftBorder) / 2, myArea.rightBorder) : RandomUtil
				.range2(myArea.leftBorder, myArea.leftBorder + (myArea.rightBorder - myArea.leftBorder) / 2);

		myHorse.setX(dx * getVectorScale());
	}

	private int randomiseEntrance() {
		// Returns 1 or 2 with equal chance; never 0.
		return (Math.random() < 0.5 ? 1 : 2);
	}

	public Horse getHorse() {
		return myHorse;
	}
}
