/*
 * Runs a street car through an IDLE, RUN and STOPPED state machine: each tick while running moves
 * the speed toward a preferred value, brakes for a point of interest and for the nearest
 * same-direction car ahead, turns the wheel parts and exits past the left or right bound.
 * setRoadLocation puts the car on a lane at a free x and registers it with the street life and the
 * street, and start links it to the start signal of the car ahead. Part tints follow the stage
 * model's light, refreshed on its change events, and a tap honks and either requests a stop or
 * starts the car.
 */
package yo.lib.town.car;

import java.util.ArrayList;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.actor.Actor2d;
import rs.lib.actor.Actor2dEvent;
import rs.lib.color.CtvUtil;
import rs.lib.display.DisplayUtil;
import rs.lib.display.TapListener;
import rs.lib.display.TapListener.Handler;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.sound.RsGaplessLoop;
import rs.lib.sound.RsSoundPool;
import rs.lib.sound.RsSoundPool.Sound;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;

import yo.lib.effects.beaconLight.BeaconLight;
import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

public class Car extends LandscapeActor {
	public static final float TOWN_CAR_IDENTITY_SCALE = 0.85f;

	public static final int IDLE = 0;

	public static final int RUN = 1;

	public static final int STOPPED = 2;

	private static final float DEFAULT_ACCELERATION = 1E-4f;

	public static final String EVENT_START = "start";

	public static final String EVENT_STOP = "stop";

	public static final String EVENT_POI_STOP = "poiStop";

	public static final String EVENT_EXIT = "exit";

	private static final Range DEFAULT_SPEED_RANGE = new Range(0.08f, 0.15f);
	
	/**
	 * Bounds for the random pause after a tap-requested stop; the chosen value becomes the restart
	 * delay counted down while STOPPED.
	 */
	static final Range MANUAL_STOP_RANGE = new Range(60000.0f, 90000.0f);

	private static int ourInstanceCounter = 0;

	/**
	 * Names are prefixed with "yolib/" when requested from the sound pool; while null, a honk
	 * without a given name plays nothing.
	 */
	public String[] hornSoundNames;

	protected BeaconLight myBeaconLight;

	private float myDxToAngleFactor;

	private RsGaplessLoop myEngineSoundLoop;

	private Point myHeadLightMaskRelativePoint;

	private DisplayObject myHeadLightMc;

	protected boolean myIsDark;

	private boolean myIsTrueGroundLight;

	private StreetLane myLane;

	private float myLeft;

	private StreetLocation myPoi;

	private Car myPreviousCar;

	private float myRight;

	private EventListener onPreviousCarStart = new PreviousCarStartListener(this);

	private EventListener onStageModelChange = new StageModelChangeListener(this);

	private Handler onTap = new CarTapHandler(this);
	
	public Signal onStart = new Signal();
	
	public Signal onStop = new Signal();
	
	public Signal onPoiStop = new Signal();
	
	public Signal onExit = new Signal();

	protected StreetLife myStreetLife;

	protected int myState = IDLE;

	/**
	 * Set by the tap handler while running; it forces the target speed to zero until the car is
	 * slow enough to stop.
	 */
	boolean myIsStopRequested = false;

	/**
	 * -1 means no restart is pending; otherwise tick subtracts dt while STOPPED and calls start
	 * once it goes negative.
	 */
	float myStartDelayMs = -1;

	float myRequestedStopDelayMs = -1;

	/**
	 * NaN means no point of interest; setPoi sets it only for a point far enough ahead.
	 */
	private float myPoiX = Float.NaN;

	/**
	 * -1 means inactive; set when the car halts behind a stopped car, then counted down to a
	 * single honk.
	 */
	private float myPreviousCarStopHonkToleranceMs = -1;

	/**
	 * Gap kept to the car ahead while braking, randomised in the constructor to 20..100 times the
	 * vector scale.
	 */
	private float mySafeStopDistance = 0;

	/**
	 * Spacing used by findNextFreeX when placing a car, randomised to 50..100 times the vector
	 * scale.
	 */
	private float mySafeDriveDistance = 0;

	public boolean disposeOnExit = true;

	public float identityScale = 1;

	protected int myColor = 0;

	/**
	 * NaN turns off wheel rotation in tick.
	 */
	private float myWheelRadius = Float.NaN;

	/**
	 * Stays NaN until the first lane assignment picks a random value from mySpeedRange.
	 */
	private float myPreferredSpeed = Float.NaN;

	protected float myPreferredAcceleration = DEFAULT_ACCELERATION;
	
	protected Range mySpeedRange;

	/**
	 * Scratch transform rebuilt for the colorLayer child on each updateLight call.
	 */
	protected float[] v = CtvUtil.createVector();

	protected float[] myLight = CtvUtil.createVector();

	protected float[] myAirLight = CtvUtil.createVector();

	protected float myIdentityWidth = Float.NaN;

	/**
	 * Scratch list, cleared at the start of every findNextFreeX call.
	 */
	private ArrayList<Car> myTempCars = new ArrayList<Car>();

	private boolean myIsBeaconOn = false;

	private float myVolumeSpaceFactor = 1;

	private float mySoundFadeDistance = 0;

	private TapListener myTapListener = new TapListener();

	private DisplayObject myGroundHeadLightMask;

	public Car(StreetLife actorLife, String key) {
		super(
			actorLife.getLandscape(),
			actorLife.getLandscape().getLand().spriteTree.buildDobForKey(
				key));
		
		setInteractive(true);

		myStreetLife = actorLife;

		float vs = myLandscape.getVectorScale();
		SpriteTree tree = myLandscape.getLand().spriteTree;
		name = myContent.name + "-" + ourInstanceCounter;
		ourInstanceCounter++;
		projector = myStreetLife.projector;

		myIdentityWidth = DisplayUtil.hackGetWidth(myContent);
		
		// Speeds scale with the vector scale, e.g. a scale of 2 gives 0.16 to 0.30.
		mySpeedRange = new Range(DEFAULT_SPEED_RANGE.getStart()*vs, DEFAULT_SPEED_RANGE.getEnd()*vs);

		myGroundHeadLightMask = tree.buildDobForKey("GroundHeadLightMask");
		myGroundHeadLightMask.name = "head_light_mask";
		myGroundHeadLightMask.setAlpha(0.5f);
		addChild(myGroundHeadLightMask);

		setSoundFadeDistance(500 * vs);
		if(myStreetLife.getLandscape().getStageModel().soundManager != null) {
			
		}

		setZOrderUpdateEnabled(true);

		setScale(identityScale);
		xSpeed = 0;

		// For example a random value of 0.5 at scale 1 gives a stop distance of 60 and a drive
		// distance of 75.
		mySafeStopDistance = (float)((20 + 80 * Math.random()) * vs);
		mySafeDriveDistance = (float)((50 + 50 * Math.random()) * vs); 
	}

	/**
	 * Detaches from the start signal of the car ahead, the stage and the street before the base
	 * dispose runs.
	 */
	public void doDispose() {
		if(myEngineSoundLoop != null) {
			myEngineSoundLoop.dispose();
			myEngineSoundLoop = null;
		}
		if (myPreviousCar != null) {
			myPreviousCar.onStart.remove(onPreviousCarStart);
		}
		if (myGroundHeadLightMask.parent != null) {
			myGroundHeadLightMask.parent.removeChild(myGroundHeadLightMask);
			myGroundHeadLightMask = null;
		}
		if (myLane != null) {
			myLane.street.remove(this);
			myLane = null;
		}
		super.doDispose();
	}

	protected void doAdded() {
		super.doAdded();
		// doInitCar runs before updateLight, so parts a subclass creates there are tinted by the
		// first light pass.
		doInitCar();
		myTapListener.add(this, onTap);
		myLandscape.getStageModel().onChange.add(onStageModelChange);
		updateLight();
	}

	protected void doInitCar() {
	}

	protected void doRemoved() {
		myTapListener.remove();
		myLandscape.getStageModel().onChange.remove(onStageModelChange);
		super.doRemoved();
	}

	public void tick(float dt) {

		super.tick(dt);

		float vs = myLandscape.getVectorScale();

		// RUN integrates speed and position; STOPPED only runs its countdowns and returns early,
		// skipping beacon and sound, unless a restart is pending.
		switch (myState) {
		case RUN:

			float x = getScreenX();
			float dir = getDirectionSign();

			float a = myPreferredAcceleration;
			float v = myPreferredSpeed;

			// A stop request targets zero speed; the actual stop happens below once the speed is
			// near zero.
			if (myIsStopRequested) {
				v = 0;
			}

			// check POI
			if (!Float.isNaN(myPoiX)) {

				// if crossed POI stop
				float dxToPOI = (myPoiX - x) * dir;
				// A negative distance along the travel direction means the point has been passed,
				// so the car stops and fires poiStop.
				if (dxToPOI < 0) {
					stop();
					myPoi = null;
					myPoiX = Float.NaN;
					handlePoiStop();
					return;
				}

				// if will cross POI stop
				float stopDx = (float)(xSpeed * xSpeed / myPreferredAcceleration / 2);
				// stopDx is v squared over twice the preferred deceleration, e.g. speed 0.1 and
				// 1e-4 give 50; if that overshoots, a becomes v squared over twice the remaining
				// distance, so 25 left gives 2e-4.
				if (stopDx > dxToPOI) {
					a = (float)(xSpeed * xSpeed / dxToPOI / 2);
				}

				// Inside braking range the target becomes a crawl of 0.01 times the vector scale
				// so the car creeps on until it passes the point.
				if (dxToPOI < stopDx) {
					v = (float)Math.min(v, 0.01 * vs);
				}

			}

			// check other cars
			boolean prevCarStop = false;
			if (myPreviousCar != null) {

				// Gap between the two bodies, with half of each width already taken off.
				float carDx = getDistance(myPreviousCar, this);
				// Closing speed on the car ahead; stopDx is the distance needed to match its speed
				// at acceleration a.
				float dStopV = (xSpeed - myPreviousCar.xSpeed);
				float stopDx = (float)(dStopV * dStopV / a / 2);
				if (carDx <= mySafeStopDistance+stopDx) {

					v = Math.min(v, myPreviousCar.xSpeed);
					// When the room left before the safe gap is shorter than stopDx, deceleration
					// rises to closing speed squared over twice that room.
					if (dStopV > 0 && stopDx > carDx-mySafeStopDistance) {
						a = (float)(dStopV * dStopV / (carDx-mySafeStopDistance) / 2);
					}

					// True only when the target is not above the current speed and the car ahead
					// is standing, which lets the halt below become a stop.
					prevCarStop = v <= xSpeed && myPreviousCar.myState == STOPPED;
				}
			}

			// Moves the speed by a times dt toward the target and snaps to it if the step would
			// overshoot; e.g. 0.10 toward 0.12 with a 1e-4 and dt 16 gives 0.1016.
			if (!Float.isNaN(v) && xSpeed != v) {
				float ds = (xSpeed < v ? a : -a) * dt;

				if ((v - (xSpeed + ds)) * ds > 0) {
					xSpeed += ds;
				} else {
					xSpeed = v;
				}
			}

			// xSpeed is a magnitude; the direction sign turns it into a screen displacement.
			float dx = xSpeed * dt;
			x = x + dx * dir;
			setScreenX(x);

			layoutGroundLight();

			// Rotation grows by distance travelled divided by the wheel radius.
			if (!Float.isNaN(myWheelRadius)) {
				float dAngle = myDxToAngleFactor * dx;
				DisplayObject wheel1 = getContainer().getChildByName("wheel1");
				if (wheel1 instanceof DisplayObjectContainer) {
					DisplayObject rotatedPart = ((DisplayObjectContainer) wheel1).getChildByName("rotatedPart");
					rotatedPart.setRotation(rotatedPart.getRotation() + dAngle);
				}
				DisplayObject wheel2 = getContainer().getChildByName("wheel2");
				if (wheel2 instanceof DisplayObjectContainer) {
					DisplayObject rotatedPart = ((DisplayObjectContainer) wheel2).getChildByName("rotatedPart");
					rotatedPart.setRotation(rotatedPart.getRotation() + dAngle);
				}
			}

			// Passing the bound ahead ends the tick at once because exited may dispose the car.
			if ((dir > 0 && x > myRight) || (dir < 0 && x < myLeft)) {
				exited();
				return;
			}

			// Below 0.0001 times the vector scale the car counts as halted; the restart delay is
			// set after stop because stop clears it.
			if (Math.abs(xSpeed) < 0.0001 * vs) {
				if (myIsStopRequested) {
					stop();
					myStartDelayMs = myRequestedStopDelayMs;
					break;
				}
				if (prevCarStop) {
					// Arms the honk countdown for a car stopped behind a stopped car.
					myPreviousCarStopHonkToleranceMs = (float)((1000 + Math.random() * 5) * vs);
					stop();
				}
			}
			break;

		case STOPPED:
			if (myPreviousCarStopHonkToleranceMs != -1) {
				myPreviousCarStopHonkToleranceMs -= dt;
				if (myPreviousCarStopHonkToleranceMs < 0) {
					myPreviousCarStopHonkToleranceMs = -1;
					honk();
				}
			}

			// While a restart is pending the switch breaks, so beacon and sound still update;
			// otherwise the early return skips them.
			if (myStartDelayMs != -1) {

				myStartDelayMs -= dt;
				if (myStartDelayMs < 0) {
					myStartDelayMs = -1;
					start();
				}
				break;
			}

			return;

		default:
			break;
		}

		if (myBeaconLight != null && myBeaconLight.isVisible()) myBeaconLight.tick(dt);

		updateSound();
	}

	private void handlePoiStop() {
		Actor2dEvent event = new Actor2dEvent(EVENT_POI_STOP, this);
		onPoiStop.dispatch(event);
	}

	/**
	 * Bumper-to-bumper gap along the travel direction; e.g. direction 2, back at 300, front at
	 * 200, widths 40 each gives 60.
	 */
	private static float getDistance(Car back, Car front) {

		float dx = back.getDirection() == 2 ? back.getScreenX() - front.getScreenX()
				: front.getScreenX() - back.getScreenX();
		return dx - back.getBoundsWidth() / 2 - front.getBoundsWidth() / 2;

	}

	/**
	 * Passes the play state on to the engine loop as well.
	 */
	public void setPlay(boolean value) {
		super.setPlay(value);
		if (myEngineSoundLoop != null) {
			myEngineSoundLoop.setPlay(value);
			myEngineSoundLoop.run(true);
		}
	}

	private void layoutGroundLight() {
		float vs = myLandscape.getVectorScale();

		// The offset is computed once from the head light position plus 35 and 12 vector units and
		// then cached, so setHeadLightMc must come before the first call.
		if (myHeadLightMaskRelativePoint == null)
			myHeadLightMaskRelativePoint = new Point(
				myHeadLightMc.getX() + 35 * vs,
				myHeadLightMc.getY() + 12 * vs);

		Point p = myHeadLightMaskRelativePoint;

		myGroundHeadLightMask.setX(p.x);
		myGroundHeadLightMask.setY(p.y);
	}

	protected void updateLight() {
		// Colors are sampled at the car's depth in meters; body parts use the ambient transform,
		// while lamps, cabin and beacon use the "light" layer transform.
		myIsDark = myLandscape.getStageModel().light.isDarkForHuman();
		float ydepth = getZ() / myLandscape.pixelsPerMeter;
		myLandscape.getStageModel().findColorTransform(myLight, ydepth);
		myLandscape.getStageModel().findColorTransform(myAirLight, ydepth, "light");

		DisplayObject c;

		c = getContainer().getChildByName("body");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("front");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("back");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("wheel1");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("wheel2");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("colorLayer");
		if (c != null) {
			// The car color tint is combined with the ambient transform into the scratch vector.
			CtvUtil.colorLightTransform(v, myColor);
			CtvUtil.concatTransforms(v, myLight);
			c.setColorTransform(v);
		}

		c = myHeadLightMc;
		if (c != null) {
			// Head light and ground mask are shown only when it is dark for a human.
			c.setVisible(myIsDark);
			c.setColorTransform(myAirLight);
		}

		c = getContainer().getChildByName("rear_light");
		if (c != null) {
			c.setColorTransform(myAirLight);
		}

		c = getContainer().getChildByName("shadow");
		if (c != null) {
			c.setColorTransform(myLight);
		}

		c = getContainer().getChildByName("cabin");
		if (c != null) {
			c.setColorTransform(myAirLight);
		}

		c = getContainer().getChildByName("flasher");
		if (c != null && c.isVisible()) {
			c.setColorTransform(myLight);
		}

		if (myBeaconLight != null) {
			updateBeaconLight();
		}

		c = myGroundHeadLightMask;
		if (c != null) {
			c.setVisible(myIsDark);
			c.setColorTransform(myAirLight);
		}
	}

	public Range getSpeedRange() {
		return mySpeedRange;
	}

	public void setAcceleration(float a) {
		if (myPreferredAcceleration != a) {
			myPreferredAcceleration = a;
		}
	}

	public void setWheelRadius(float r) {
		myWheelRadius = r;
		if (Float.isNaN(myWheelRadius)) {
			myDxToAngleFactor = Float.NaN;
		} else {
			// E.g. a radius of 10 gives 0.1 per unit of travel.
			myDxToAngleFactor = (float)(1 / myWheelRadius);
		}
	}

	public void setLeft(float value) {
		myLeft = value;
	}

	public void setRight(float value) {
		myRight = value;
	}

	public void setColor(int value) {
		myColor = value;
	}

	public void setSoundFadeDistance(float value) {
		mySoundFadeDistance = value;
	}

	protected void doTouchSound() {
		honk();
	}

	private StreetLane randomiseLane() {
		// Picks a random car street; on a two-lane street lane 1 and lane 0 are each chosen about
		// half the time.
		int i = myStreetLife.carStreetIndices.get((int)(Math.random() * myStreetLife.carStreetIndices.size()));
		CarStreet street = (CarStreet)myStreetLife.roads.get(i);
		i = street.lanes.length == 2 && !(Math.random() < 0.5) ? 1 : 0;
		return street.lanes[i];
	}

	public void setRoadLocation(StreetLocation value) {

		StreetLane lane = value.lane;
		float x = value.x;
		int anchor = value.anchor;
		float z = value.z;

		// Acts only on a lane change; a location on the current lane leaves the car where it is.
		if (myLane != lane) {
			if (myLane != null) {
				myStreetLife.removeActor(this);
				myLane.street.remove(this);
			}

			myLane = lane;

			// The preferred speed is drawn once, on the first lane assignment.
			if (Float.isNaN(myPreferredSpeed))
				myPreferredSpeed = RandomUtil.range(mySpeedRange);

			float u = (float)Math.random();
			// A NaN depth picks a random point in the lane's z band.
			setZ(Float.isNaN(z) ? lane.z1 + u * (lane.z2 - lane.z1) : z);
			int dir = myLane.direction;
			// With countryTrafficSide 1 the car drives opposite to the lane direction.
			setDirection(myStreetLife.countryTrafficSide == 1 ? RsDirection.getOpposite(dir) : dir);

			// Anchor 1 with direction 2 gives myLeft, any other anchor 1 or 2 gives myRight, and
			// other anchors keep the given x; findNextFreeX then moves it clear of other cars.
			x = anchor == 1 || anchor == 2 ? anchor == 1
					&& getDirection() == 2 ? myLeft : myRight
					: x;
			x = findNextFreeX(x);
			setScreenX(x);

			layoutGroundLight();

			myStreetLife.addActor(this);
			lane.street.add(this);

			updateLight();
		}
	}

	/**
	 * Returns the closest same-direction car on the street whose x lies ahead by the direction-2
	 * rule below, or null if there is none.
	 */
	private Car findPreviousCar() {
		float dist = Float.MAX_VALUE;
		Car result = null;
		Street street = myLane.street;
		for (int i = 0, n = street.getActors().size(); i < n; i++) {
			Actor2d actor = (Actor2d)street.getActors().get(i);
			if (!(actor instanceof Car)) {
				continue;
			}
			Car car = (Car)actor;
			if (this == car) {
				continue;
			}
			boolean sameDirection = getDirection() == car.getDirection();
			if (!sameDirection) {
				continue;
			}
			boolean carToLeft = car.getX() > getX();
			boolean carOnTheWay = carToLeft == (getDirection() == 2);
			if (!carOnTheWay) {
				continue;
			}
			float d = Math.abs(car.getX() - getX());

			if (result == null || d < dist) {
				dist = d;
				result = car;
			}
		}

		return result;
	}

	/**
	 * Sorts same-direction cars into myTempCars by insertion, then walks them; wherever x overlaps
	 * a car plus the safe drive distance it moves behind that car.
	 */
	private float findNextFreeX(float x) {
		myTempCars.clear();

		Street street = myLane.street;
		for (int i = 0, n = street.getActors().size(); i < n; i++) {
			Actor2d actor = (Actor2d)street.getActors().get(i);

			if (!(actor instanceof Car)) {
				continue;
			}
			Car car = (Car)actor;
			if (this == car) {
				continue;
			}
			boolean sameDirection = getDirection() == car.getDirection();
			if (!sameDirection) {
				continue;
			}
			int k = 0;
			for (int n1 = myTempCars.size(); k < n1; k++) {
				Car s = myTempCars.get(k);

				boolean sortLeft = car.getX() > s.getX();
				boolean left = car.getDirection() == 2;

				if (sortLeft == left) {
					break;
				}
			}
			myTempCars.add(k, car);
		}

		float dir = RsDirection.getSign(getDirection());
		for (int i = 0, n = myTempCars.size(); i < n; i++) {
			Car car = myTempCars.get(i);
			boolean a = (car.getX() - x) * dir - (car.getBoundsWidth() / 2 + getBoundsWidth() / 2 + mySafeDriveDistance) > 0;
			boolean b = (x - car.getX()) * dir - (car.getBoundsWidth() / 2 + getBoundsWidth() / 2 + car.mySafeDriveDistance) > 0;
			// E.g. direction +1, a car at 500, widths 40 and safe distance 60: x of 470 fails both
			// checks and becomes 500 - (20 + 20 + 60) = 400.
			x = !(a || b) ? car.getX() - (car.getBoundsWidth() / 2 + getBoundsWidth() / 2 + mySafeDriveDistance) * dir
					: x;
		}

		return x;
	}

	public void randomiseEntranceLocation() {
		StreetLocation location = new StreetLocation();
		location.lane = randomiseLane();
		// Anchor 1 makes setRoadLocation resolve x to a bound.
		location.anchor = 1;

		setRoadLocation(location);
	}

	public void randomiseSpawnLocation() {
		StreetLocation location = new StreetLocation();
		location.lane = randomiseLane();
		// x is uniform between the bounds.
		location.x = (float)(myLeft + (myRight - myLeft) * Math.random());
		setRoadLocation(location);
	}

	public void setPoi(StreetLocation poi) {
		float vs = myLandscape.getVectorScale();
		myPoi = null;
		myPoiX = Float.NaN;
		if (poi != null) {
			float dir = getDirectionSign();
			// Accepted only beyond 50 vector units ahead; e.g. direction +1, screen x 100, scale
			// 1: a point at 140 is dropped.
			float futurePos = vs * 50 * dir + getScreenX();
			if ((poi.x - futurePos) * dir > 0) {
				myPoi = poi;
				myPoiX = poi.x;
			}
		}
	}

	public void start() {
		// Has no effect while running; the car ahead is looked up only here and is not refreshed
		// while running.
		if (myState != RUN) {
			myState = RUN;
			if (myPreviousCar != null) myPreviousCar.onStart.remove(onPreviousCarStart);
			myPreviousCar = findPreviousCar();

			if (myPreviousCar != null) {
				myPreviousCar.onStart.add(onPreviousCarStart);
			}

			 Actor2dEvent event = new Actor2dEvent(EVENT_START, this);
			 onStart.dispatch(event);
		}
	}

	private void stop() {
		xSpeed = 0;
		// Clears speed, pending request and restart delay, so callers set a new delay afterwards.
		myIsStopRequested = false;
		myState = STOPPED;
		myStartDelayMs = -1;

		Actor2dEvent event = new Actor2dEvent(EVENT_STOP, this);
		onStop.dispatch(event);		
	}

	public void exited() {
		// Listeners are told before the car is disposed.
		Actor2dEvent event = new Actor2dEvent(EVENT_EXIT, this);
		onExit.dispatch(event);

		if (disposeOnExit) {
			myStreetLife.removeActor(this);
			dispose();
		}
	}

	public float getBoundsWidth() {
		// Absolute scale keeps the width positive when the car is mirrored.
		return myIdentityWidth * Math.abs(getScaleX());
	}

	public void setHeadLightMc(DisplayObject value) {
		myHeadLightMc = value;
		myHeadLightMc.name = "head_light";
		addChild(myHeadLightMc);
	}

	public StreetLane getLane() {
		return myLane;
	}

	public void setBeaconOn(boolean isBeaconOn) {
		if (myIsBeaconOn != isBeaconOn) {
			myIsBeaconOn = isBeaconOn;
			updateBeaconVisibility();
		}
	}

	protected void updateBeaconVisibility() {
		if (myBeaconLight != null) {
			myBeaconLight.setVisible(myIsBeaconOn);
			if (myIsBeaconOn) {
				updateBeaconLight();
			}
		}
	}

	protected void updateBeaconLight() {
		if (myBeaconLight != null) {
			// The beacon takes a copy of the air light transform.
			CtvUtil.copy(myAirLight, myBeaconLight.ctv);
			myBeaconLight.ctvUpdated();
		}
	}

	private void updateSound() {
	}

	private float findVolumeSpaceFactor() {


		float volumeFactor = 1;
		float x = Math.min(getScreenX() - myLeft, myRight - getScreenX());
		// Fades linearly near the bounds, e.g. 250 from the nearer bound with a fade distance of
		// 500 gives 0.5.
		if (x < -mySoundFadeDistance) {
			volumeFactor = 0;
		} else if (x < mySoundFadeDistance) {
			volumeFactor = x / mySoundFadeDistance;
		}

		// Scales by inverse square depth, so twice the identity depth gives a quarter.
		if (myStreetLife != null && !Float.isNaN(myStreetLife.identityVolumeZ))
			return volumeFactor * (myStreetLife.identityVolumeZ * myStreetLife.identityVolumeZ
				/ (myZ * myZ));
		else
			return volumeFactor;
	}

	private void honk() {
		honk(null);
	}

	protected void honk(String soundName) {
		RsSoundPool soundPool = myLandscape.getYoStage().getSoundPool();
		if (soundPool != null) {
			if(soundName == null) {
				// With no name given a random horn is chosen, or nothing plays if no horns are
				// set.
				if(hornSoundNames == null) return;
				soundName = RandomUtil.arrayValue(hornSoundNames);
			}
			Sound s = soundPool.requestSound("yolib/" + soundName);
			// Screen x from 0 to the landscape width maps to pan -1 to 1; volume is 0.2 times the
			// space factor, both clamped.
			float pan = getScreenX() / myLandscape.getWidth() * 2 - 1;
			float volume = myVolumeSpaceFactor * 0.2f;
			s.pan = Math.min(1, Math.max(-1, pan));
			s.volume = Math.min(1, Math.max(0, volume));

			s.start();
		}

	}

}
