/*
 * Plays out one car trip at a doorway, in one of two directions chosen by `where`. With HOME, a
 * car is spawned at once. When it stops at the doorway, the man appears beside it, walks to the
 * door and goes in through a DoorwayScript. The car then waits and drives off. With AWAY, the man
 * leaves the house and a car is spawned, each after a random delay. Once both are done he walks
 * into the car and is disposed, and the car leaves.
 */
package yo.lib.town.man;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.script.Script;

import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

public class CarRideToDoorScript extends Script {
	/**
	 * IDLE, BOARDING, CABIN and CAR_WAIT_TO_START are values of myState, while HOME and AWAY are
	 * only compared against myWhere, so IDLE and HOME sharing 1 never clash.
	 */
	public static final int IDLE = 1;
	public static final int BOARDING = 2;
	public static final int CABIN = 3;
	public static final int HOME = 1;
	public static final int AWAY = 2;
	public static final int CAR_WAIT_TO_START = 4;
	int myWhere = HOME;
	int myState = 0;
	/**
	 * Away boarding starts only when both flags are true, because the man's doorway exit and the
	 * car's arrival can finish in either order.
	 */
	boolean myIsManReadyForBoarding = false;
	boolean myIsCarReadyForBoarding = false;
	/**
	 * If the street life is detached, the whole ride is cancelled.
	 */
	private EventListener onStreetLifeDetach = new EventListener() {

		@Override
		public void onEvent(Event event) {
			cancel();
		}
	};
	private StreetLife myStreetLife;
	private EventListener onDoorwayFinish = new EventListener() {

		@Override
		public void onEvent(Event event) {
			// The reference is cleared before the check; a cancelled doorway run leaves the ride
			// where it was.
			DoorwayScript script = myDoorwayScript;
			myDoorwayScript = null;
			if(!script.isCancelled()) {
				// Home: the man has gone inside, so myMan is cleared and doFinish will not remove
				// or dispose him, and the car waits a random delay before leaving.
				if(myWhere == HOME) {
					myState = CAR_WAIT_TO_START;
					myCarTakeoffDelay = randomiseCarTakeoffDelay();
					myMan = null;
				} else {
					myIsManReadyForBoarding = true;
					validateBoarding();
				}
			}
		}
	};
	private EventListener onCarPoiStop = new EventListener() {

		@Override
		public void onEvent(Event event) {
			// Home: the car has stopped at the doorway, so the man starts getting out. Away: this
			// only marks the car as ready.
			if(myWhere == HOME)
				startHomeBoarding();
			else {
				myIsCarReadyForBoarding = true;
				validateBoarding();
			}
		}
	};
	/**
	 * Millisecond countdowns decremented by doTick while IDLE; each fires once when it drops from
	 * positive to zero or below, and zero means off.
	 */
	private float myNextDoorwayTryDelayMs;
	private float myCarSpawnDelayMs;
	private float myManExitDelayMs;
	Man myMan;
	private DoorwayLocation myDoorway;
	DoorwayScript myDoorwayScript;
	private float myBoardingY1;
	private float myBoardingY2;
	private float myBoardingScale1;
	private float myBoardingScale2;
	private float myBoardingZ1;
	private float myBoardingZ2;

	private Car myCar;

	float myCarTakeoffDelay;
	
	public CarRideToDoorScript(Man man, DoorwayLocation doorway, int where) {
		myMan = man;
		myDoorway = doorway;
		myWhere = where;
		myStreetLife = myMan.getStreetLife();
	}

	@Override
	protected void doStart() {
		myStreetLife.onDetach.add(onStreetLifeDetach );
		float vectorScale = myMan.getLandscape().getVectorScale();
		myState = IDLE;
		
		// These are the boarding interpolation ends: on the door side Y is 0 at the man's own
		// scale, and at the car Y is 20 * vectorScale at 70% of his scale.
		myBoardingY1 = 0f;
		myBoardingY2 = 20f * vectorScale;
		myBoardingScale2 = myMan.getScale() * 0.7f;
		
		if(myWhere == HOME)
			spawnCar();
		else {
			// Away: the man's exit and the car's spawn are delayed independently, each by 0–1000
			// ms.
			myManExitDelayMs = (float) (Math.random() * 1000 * 1);
			myCarSpawnDelayMs = (float) (Math.random() * 1000 * 1);
		}
	}

	@Override
	protected void doFinish() {
		myStreetLife.onDetach.remove(onStreetLifeDetach);
		if(myCar != null) {
			myCar.onPoiStop.remove(onCarPoiStop);
			myCar = null;
		}
		// A man still held here (cancel, or a finish before the handover) is taken off the street
		// and disposed.
		if(myMan != null) {
			if(myMan.getStreetLife().isChild(myMan))
				myMan.getStreetLife().removeActor(myMan);
			myMan.dispose();
			myMan = null;
		}
	}

	private void tryDoorway() {
		if(!myDoorway.isBusy())
			startDoorwayScript();
		else
			myNextDoorwayTryDelayMs = 1000 * 5;
	}

	private void startDoorwayScript() {
		
		DoorwayScript doorwayScript = new DoorwayScript(myMan, myDoorway);
		myDoorwayScript = doorwayScript;
		// Home walks toward the door (direction 3). Away places him at the doorway facing 4 and
		// sets the exit walk to stop at road z1 - 1.
		if(myWhere == HOME) {
			myMan.setDirection(3);
			doorwayScript.z2 = myMan.getZ();
			doorwayScript.onFinishSignal.add(onDoorwayFinish );
			super.runSubScript(doorwayScript);
		} else {
			myMan.selectStreetLocation(myDoorway);
			myMan.setDirection(4);
			doorwayScript.z2 = myDoorway.road.z1 - 1f;
			doorwayScript.onFinishSignal.add(onDoorwayFinish );
			super.runSubScript(doorwayScript);
		}
	}

	final void validateBoarding() {
		boolean ok = myIsManReadyForBoarding && myIsCarReadyForBoarding;
		if(ok)
			startAwayBoarding();
	}

	final void startHomeBoarding() {
		myState = BOARDING;
		// He starts at the car end (Z2, Y2, reduced scale) and walks with direction 3, and doTick
		// stops him at Z1.
		myBoardingScale1 = myMan.getScale();
		myBoardingZ1 = myDoorway.road.z1 - 1f;
		myBoardingZ2 = myCar.getZ() + 0.1f;
		myMan.updateZSpeed();
		myMan.setX(myDoorway.x);
		myMan.setZ(myBoardingZ2);
		myMan.setY(myBoardingY2);
		myMan.setScale(myBoardingScale2);
		myMan.setDirection(3);
		myMan.getBody().selectArmature("Back");
		myMan.getBody().setAnimationName("walk");
		myMan.getBody().startAnimation();
		myMan.getBody().setPlay(true);
		
		if(!myMan.getStreetLife().isChild(myMan))
			myMan.getStreetLife().addActor(myMan);
	}

	private void startAwayBoarding() {
		myState = BOARDING;
		// Boarding starts wherever the doorway exit left him, so Z1 is his current z, and doTick
		// walks him toward the car end.
		myBoardingZ1 = myMan.getZ();
		myBoardingZ2 = myCar.getZ() + 0.1f;
		
		myMan.getBody().setAnimationName("walk");
		myMan.getBody().startAnimation();
		myMan.getBody().setPlay(true);
		
		myMan.setBigThreat(true);
		myBoardingScale1 = myMan.getScale();
	}

	private void spawnCar() {
		StreetLife streetLife = myMan.getStreetLife();
		// A random car is put on the first lane of the first road with anchor 1 and heads for the
		// doorway; onPoiStop reports its stop.
		Car car = streetLife.getCarsController().getFactory().randomise();
		myCar = car;
		CarStreet carStreet = (CarStreet) streetLife.roads.get(0);
		StreetLocation roadLocation = new StreetLocation();
		roadLocation.lane = carStreet.lanes[0];
		roadLocation.anchor = 1;
		car.setRoadLocation(roadLocation );
		car.setPoi(myDoorway );
		myCar.onPoiStop.add(onCarPoiStop );
		car.start();
	}

	@Override
	protected void doTick(float timeSpan) {
		if(myState == IDLE) {
			if(myManExitDelayMs > 0f) {
				myManExitDelayMs -= timeSpan;
				if(myManExitDelayMs <= 0f)
					tryDoorway();
			}
			
			if(myCarSpawnDelayMs > 0f) {
				myCarSpawnDelayMs -= timeSpan;
				if(myCarSpawnDelayMs <= 0f)
					spawnCar();
			}
			
			if(myNextDoorwayTryDelayMs > 0f) {
				myNextDoorwayTryDelayMs -= timeSpan;
				if(myNextDoorwayTryDelayMs <= 0f)
					tryDoorway();
			}
			
		} else {
			if(myState == BOARDING) {
				// Z moves by zSpeed * timeSpan, and direction picks the end that stops the walk:
				// Z1 for 3 and Z2 for 4.
				float newZ = myMan.zSpeed * timeSpan + myMan.getZ();
				
				if(myMan.getDirection() == 3) {
					if(newZ >= myBoardingZ1) {
						newZ = myBoardingZ1;
						myState = IDLE;
						tryDoorway();
					}
				} else if(myMan.getDirection() == 4) {
					if(newZ <= myBoardingZ2) {
						newZ = myBoardingZ2;
						myState = CABIN;
						myMan.getBody().stopAnimation();
						handleCabinEnter();
						// He was disposed in handleCabinEnter, so the interpolation below must be
						// skipped.
						return;
					}
				}
				
				// Example: Z1 = 10, Z2 = 20, z = 15 gives an amount of 0.5, so Y is 10 *
				// vectorScale and scale is halfway. The amount comes from z before this tick's
				// step.
				float boardingAmount = (myMan.getZ() - myBoardingZ1)/(myBoardingZ2 - myBoardingZ1);
				float y = myBoardingY1 + boardingAmount * (myBoardingY2 - myBoardingY1);
				myMan.setY(y);
				float s = myBoardingScale1 + boardingAmount * (myBoardingScale2 - myBoardingScale1);
				myMan.setScale(s);
				
				myMan.setZ(newZ);
			}
			if(myState == CAR_WAIT_TO_START) {
				myCarTakeoffDelay -= timeSpan;
				if(myCarTakeoffDelay <= 0f) {
					myState = IDLE;
					// The car is restarted unless it was disposed in the meantime, and the ride
					// then finishes.
					if(!myCar.isDisposed())
						myCar.start();
					finish();
				}
			}
		}
	}

	private void handleCabinEnter() {
		// The man must still be on the street; he is removed and disposed here, so doFinish skips
		// him.
		if(!myMan.getStreetLife().isChild(myMan))
			throw new RuntimeException("Man doesn't belong to StreetLife");
		
		myMan.getStreetLife().removeActor(myMan );
		myMan.dispose();
		myMan = null;
		myState = CAR_WAIT_TO_START;
		myCarTakeoffDelay = randomiseCarTakeoffDelay();
	}

	final float randomiseCarTakeoffDelay() {
		// Gives 500–2500 ms.
		return (float) ((0.5 + 2 * Math.random()) * 1000f);
	}
}
