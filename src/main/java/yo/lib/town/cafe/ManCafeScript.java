/*
 * Drives a seated cafe customer: idle drinking, toasts with tablemates and the decision to leave.
 * Each behaviour is a countdown field decremented in doTick, where -1 means inactive and a timer
 * expires once its value goes below zero. Drinking alternates between the drinkUp and drinkDown
 * timers, but myIsDrinking is cleared only by AnimationCompleteListener after the drinkDown
 * animation completes. An exit is requested by the stay timer, or by the leaving timer that the
 * listeners start when the cafe closes or the weather turns. The exit is carried out only once the
 * man is not drinking.
 */
package yo.lib.town.cafe;

import alroRel.Armature;
import alroRel.animation.Animation;

import java.util.ArrayList;

import rs.lib.Range;
import rs.lib.event.EventListener;
import rs.lib.util.RandomUtil;

import yo.lib.town.man.Man;
import yo.lib.town.man.ManRouteScript;
import yo.lib.town.man.ManScript;
import yo.lib.town.street.StreetLocation;

public class ManCafeScript extends ManScript {
	private static final Range DRINK_UP_RANGE = new Range(5000, 60000);
	private static final Range DRINK_DOWN_RANGE = new Range(2000, 4000);
	private static final Range TOAST_RANGE = new Range(5000, 60000);
	private static final Range LEAVING_RANGE = new Range(2000, 10000);
	private Armature myCafeArmature;
	private EventListener onCafeOpenChange = new CafeOpenChangeListener(this);
	private EventListener onStageModelChange = new StageModelChangeListener(this);
	private EventListener onAnimationComplete = new AnimationCompleteListener(this);
	private long myDrinkUpTimer = -1;
	private long myDrinkDownTimer = -1;
	boolean myIsDrinking = false;
	private long myToastTimer = -1;
	private long	myExitTimer = -1;
	private long myLeavingTimer = -1;
	private boolean myExitPending = false;
	private CafeChairLocation myLocation;
	
	public ManCafeScript(Man man) {
		this(man, null);
	}
	
	public ManCafeScript(Man man, CafeChairLocation location) {
		super(man);
		myLocation = location;
	}
	
	@Override
	protected void doStart() {
		if (myLocation != null) {
			myLocation.man = myMan;
		}
		myCafeArmature = myMan.getBody().selectArmature("Cafe");
		myCafeArmature.addEventListener("complete", onAnimationComplete);
		myMan.getBody().setPlay(true);
		if (myLocation != null) {
			// Stay length comes from the cafe's own range; with no location there is no exit
			// timer, no toast timer and no open-state listener.
			myExitTimer = (long)RandomUtil.range(myLocation.cafe.stayRange);
			scheduleToast();
		}
		if (myMan.getLandscape() != null) {
			myMan.getLandscape().getStageModel().onChange.add(onStageModelChange);
		}
		if (myLocation != null) {
			myLocation.cafe.onOpenChange.add(onCafeOpenChange);
		}
		myMan.getBody().getCurrentArmature().getAnimation().stop();
		scheduleDrinkUp();
	}
	
	@Override
	protected void doFinish() {
		if (myLocation != null) {
			myLocation.man = null;
		}
		myCafeArmature.removeEventListener("complete", onAnimationComplete);
		if (myLocation != null) {
			myLocation.cafe.onOpenChange.remove(onCafeOpenChange);
		}
		if (myMan.getLandscape() != null) {
			myMan.getLandscape().getStageModel().onChange.remove(onStageModelChange);
		}
		myCafeArmature = null;
		if (myIsCancelled) {
		}
	}
	
	/**
	 * Keeps the leaving countdown in step with the cafe, so that it runs only while the cafe is
	 * closed or the weather is bad. If the cafe closes while the timer is -1, the mismatch starts
	 * a countdown of 2000 to 10000. Further calls while the cafe is still closed see a running
	 * timer and leave it alone, and reopening cancels it.
	 */
	final void updateLeaving() {
		if (myLocation == null) {
			return;
		}
		boolean isOpen = myLocation.cafe.isOpen() && myLocation.cafe.isGoodWeather();
		if (isOpen != (myLeavingTimer == -1)) {
			// do update
			if (isOpen) {
				myLeavingTimer = -1;
			}
			else {
				myLeavingTimer = (long)RandomUtil.range(LEAVING_RANGE);
			}
		}
	}
	
	@Override
	protected void doTick(float deltaTime) {
		if (myDrinkUpTimer != -1) {
			myDrinkUpTimer -= deltaTime;
			if (myDrinkUpTimer < 0) {
				myDrinkUpTimer = -1;
				drinkUp();
			}
		}
		if (myDrinkDownTimer != -1) {
			myDrinkDownTimer -= deltaTime;
			if (myDrinkDownTimer < 0) {
				myDrinkDownTimer = -1;
				drinkDown();
			}
		}
		if (myToastTimer != -1) {
			myToastTimer -= deltaTime;
			if (myToastTimer < 0) {
				myToastTimer = -1;
				toast();
				scheduleToast();
			}
		}
		if (myExitTimer != -1) {
			myExitTimer -= deltaTime;
			if (myExitTimer < 0) {
				myExitTimer = -1;
				myExitPending = true;
			}
		}
		if (myLeavingTimer != -1) {
			myLeavingTimer -= deltaTime;
			if (myLeavingTimer < 0) {
				myLeavingTimer = -1;
				myExitPending = true;
			}
		}
		// A pending exit stays pending while myIsDrinking is set or there is no street life, and
		// it is retried on every later tick.
		if (myExitPending && !myIsDrinking) {
			if (myMan.getStreetLife() != null) {
				exitCafe();
			}
		}
		
	}

	private void exitCafe() {
		if (myLocation != null) {
			CafeChairLocation location = myLocation;
			StreetLocation finishLocation = myMan.getStreetLife().getMenController().randomiseRouteFinish(myMan, location);
			ArrayList<StreetLocation> route = myMan.getStreetLife().getMenController().randomiseRoute(location, finishLocation);
			ManRouteScript script = new ManRouteScript(myMan, route);
			myMan.runScript(script);
		}
	}

	private void scheduleDrinkUp() {
		myDrinkUpTimer = (long)RandomUtil.range(DRINK_UP_RANGE);
	}
	
	private void scheduleToast() {
		myToastTimer = (long)RandomUtil.range(TOAST_RANGE);
	}

	private void drinkUp() {
		// If the drinkDown animation has not yet completed, the sip is postponed by a fresh wait
		// of 5000 to 60000 rather than restarted.
		if (myIsDrinking) {
			scheduleDrinkUp();
		}
		else {
			myIsDrinking = true;
			Animation animation = myMan.getManBody().getCurrentArmature().getAnimation();
			animation.setTimeScale(1);
			animation.gotoAndPlay((String) "drinkUp", 1);
			scheduleDrinkDown();
		}
	}

	private void scheduleDrinkDown() {
		myDrinkDownTimer = (long)RandomUtil.range(DRINK_DOWN_RANGE);
	}

	private void drinkDown() {
		Animation animation = myMan.getManBody().getCurrentArmature().getAnimation();
		animation.setTimeScale(1);
		animation.gotoAndPlay((String) "drinkDown", 1);
		scheduleDrinkUp();
	}
	
	public void requestToast() {
		if (canToast()) {
			drinkUp();
		}
	}
	
	/**
	 * A timed toast happens only with a table holding at least two men and no drink in progress.
	 * The table's requestToast receives this man, and he then starts drinking.
	 */
	private void toast() {
		if (canToast()) {
			CafeTable table = myLocation.table;
			if (table != null) {
				table.requestToast(myMan);
				drinkUp();
			}
		}
	}

	private boolean canToast() {
		CafeTable table = myLocation.table;
		return table != null && table.findMenCount() >= 2 && !myIsDrinking;
	}

}
