package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.Projector2d;
import rs.lib.actor.Actor2dEvent;
import rs.lib.alroRel.ArmatureFactoryCollection;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

/**
 * The life of a town's streets: the road map (streets across the screen, avenues into the depth
 * and where they cross), the places on it, and the actors that move on it, which live in the
 * part's content, ordered by depth. While the part is attached its controllers spawn cars on the
 * car streets and, when the creatures' skeletons are given, people, dogs, cats and bikes on the
 * other streets. A subclass lays out the map with initMap() in doStart() and gives the skeletons
 * with setArmatureFactoryCollection().
 */
public class StreetLife extends LandscapePart {
	public static boolean SPAWN_CARS = true;

	public Projector2d projector;
	/**
	 * The depth at which sounds play at their own volume; NaN to play them so everywhere.
	 */
	public float identityVolumeZ = Float.NaN;
	/**
	 * 2 for right-hand traffic, 1 for left-hand traffic, which mirrors the lanes.
	 */
	public int countryTrafficSide = 2;
	public ArrayList<Road> roads = new ArrayList<Road>();
	public ArrayList<Street> streets = new ArrayList<Street>();
	public ArrayList<Avenue> avenues = new ArrayList<Avenue>();
	/**
	 * Indices in streets of the streets that people walk.
	 */
	public ArrayList<Integer> manStreetIndices = new ArrayList<Integer>();
	/**
	 * Indices in roads of the car streets.
	 */
	public ArrayList<Integer> carStreetIndices = new ArrayList<Integer>();
	/**
	 * Dispatched when the part is detached, before its actors go.
	 */
	public Signal onDetach = new Signal();

	ArrayList<Intersection> intersections = new ArrayList<Intersection>();
	ArrayList<StreetLocation> locations = new ArrayList<StreetLocation>();

	private CreatureContext myCreatureContext;
	private ArmatureFactoryCollection myArmatureFactoryCollection;
	private Cafe myCafe;
	private CarsController myCarsController;
	private MenController myMenController;
	private ArrayList<AbstractStreetSpawnController> mySpawnControllers = new ArrayList<AbstractStreetSpawnController>();

	/**
	 * A creature that walked out of the street is gone.
	 */
	private EventListener onCreatureExit = new EventListener() {
		@Override
		public void onEvent(Event e) {
			Creature creature = (Creature) ((Actor2dEvent) e).actor;
			// The creature may already be out of the content; removing it also drops this
			// listener, and it is disposed either way.
			if (isChild(creature)) removeActor(creature);
			creature.dispose();
		}
	};

	public StreetLife(String id) {
		super(id);
		myCreatureContext = new CreatureContext();
		myCreatureContext.streetLife = this;
	}

	/**
	 * Takes the roads and crossings, in land units, scaled by the vector scale. A crossing names
	 * its street by its place among the streets and its avenue by its place among the avenues.
	 */
	protected void initMap(Road[] roadArray, Intersection[] intersectionArray) {
		// Roads, lanes and crossing positions all end up in scaled units, so every depth on the
		// map compares alike.
		float s = getVectorScale();
		for (int i = 0; i < roadArray.length; i++) {
			Road road = roadArray[i];
			road.scale(s);
			roads.add(road);
			if (road instanceof CarStreet) {
				StreetLane[] lanes = ((CarStreet) road).lanes;
				for (int j = 0; j < lanes.length; j++) {
					// Lane depths are scaled with their road so that both stay in the same units.
					lanes[j].scale(s);
				}
				// i is the place in roadArray, which equals the place in roads only while roads
				// starts empty, so initMap() runs once.
				carStreetIndices.add(i);
			} else if (road instanceof Street) {
				// Read before the street is added below, so the size is the index this street
				// takes in streets.
				manStreetIndices.add(streets.size());
			}
			if (road instanceof Street) streets.add((Street) road);
			if (road instanceof Avenue) avenues.add((Avenue) road);
		}
		for (int i = 0; i < intersectionArray.length; i++) {
			Intersection intersection = intersectionArray[i];
			// The indices count only streets and only avenues, so all roads are added first; an
			// index out of range throws IndexOutOfBoundsException.
			intersection.street = streets.get(intersection.streetIndex);
			intersection.avenue = avenues.get(intersection.avenueIndex);
			// The crossing lies at the street's middle depth, e.g. z1 10 and z2 14 give z 12; x is
			// where the avenue passes that depth.
			intersection.z = (intersection.street.z1 + intersection.street.z2) / 2;
			intersection.x = intersection.avenue.findX(intersection.z);
			intersections.add(intersection);
		}
	}

	/**
	 * A place that people go to or come from, e.g. a doorway or a cafe chair.
	 */
	public void addLocation(StreetLocation location) {
		locations.add(location);
	}

	public void setArmatureFactoryCollection(ArmatureFactoryCollection value) {
		myArmatureFactoryCollection = value;
		updateCreatureArt();
	}

	public ArmatureFactoryCollection getArmatureFactoryCollection() {
		return myArmatureFactoryCollection;
	}

	public CreatureContext getCreatureContext() {
		return myCreatureContext;
	}

	public void setCafe(Cafe value) {
		myCafe = value;
	}

	Cafe getCafe() {
		return myCafe;
	}

	public CarsController getCarsController() {
		return myCarsController;
	}

	public MenController getMenController() {
		return myMenController;
	}

	public void addActor(LandscapeActor actor) {
		getContentDob().addChild(actor);
		// Only while attached is there a cars controller; adding a car to a detached part throws
		// NullPointerException.
		if (actor instanceof Car) myCarsController.afterAdded((Car) actor);
		// The creature is removed and disposed when it walks out.
		if (actor instanceof Creature) ((Creature) actor).onExit.add(onCreatureExit);
	}

	public void removeActor(LandscapeActor actor) {
		getContentDob().removeChild(actor);
		if (actor instanceof Car) myCarsController.afterRemoved((Car) actor);
		if (actor instanceof Creature) ((Creature) actor).onExit.remove(onCreatureExit);
	}

	public boolean isChild(LandscapeActor actor) {
		return actor.parent != null && actor.parent == getContentDob();
	}

	@Override
	protected void doAttach() {
		// Controllers are made anew at each attach and disposed at each detach.
		myCarsController = new CarsController(this);
		// People, dogs, cats and bikes need both the skeletons and at least one walkable street;
		// without them only cars spawn.
		if (myArmatureFactoryCollection != null && manStreetIndices.size() != 0) {
			// Brings the skeletons to the current land's art before any creature is made.
			updateCreatureArt();
			myMenController = new MenController(this);
			mySpawnControllers.add(myMenController);
			mySpawnControllers.add(new DogWalkersController(this));
			mySpawnControllers.add(new CatsController(this));
			mySpawnControllers.add(new BikesController(this));
		}
		if (myCafe != null) myCafe.attach();

		// Spawning starts only after all controllers exist and the cafe is attached.
		myCarsController.start();
		for (int i = 0, n = mySpawnControllers.size(); i < n; i++) {
			mySpawnControllers.get(i).start();
		}
	}

	@Override
	protected void doDetach() {
		// Listeners hear of the detach while the actors are still in the content.
		onDetach.dispatch(new Event("detach"));

		// A copy, since removing actors changes the children list while it is walked.
		DisplayObject[] children = getContentDob().children.toArray(new DisplayObject[0]);
		for (int i = 0; i < children.length; i++) {
			if (!(children[i] instanceof LandscapeActor)) continue;
			LandscapeActor actor = (LandscapeActor) children[i];
			// A car leaves as at the end of its way, which also ends its script.
			if (actor instanceof Car) ((Car) actor).exited();
			// Ending the car's way may already have disposed it.
			if (actor.isDisposed()) continue;
			if (isChild(actor)) removeActor(actor);
			actor.dispose();
		}
		for (int i = 0, n = locations.size(); i < n; i++) {
			StreetLocation location = locations.get(i);
			// The entrances are freed, since the actors that held them are gone.
			if (location instanceof EntranceLocation) ((EntranceLocation) location).setBusy(false);
		}
		if (myCafe != null) myCafe.detach();

		// Disposed only after the actors are gone, because removing a car still calls the cars
		// controller.
		myCarsController.dispose();
		myCarsController = null;
		for (int i = 0, n = mySpawnControllers.size(); i < n; i++) {
			mySpawnControllers.get(i).dispose();
		}
		mySpawnControllers.clear();
		// Stays null until the next attach makes a new one.
		myMenController = null;
	}

	@Override
	protected void doDispose() {
		if (myCafe != null) {
			myCafe.dispose();
			myCafe = null;
		}
		// The part owns the skeletons given to it and disposes them with itself.
		if (myArmatureFactoryCollection != null) {
			myArmatureFactoryCollection.dispose();
			myArmatureFactoryCollection = null;
		}
	}

	/**
	 * The parts of the creatures are drawn in the land's art of the season; a new season's art
	 * comes while the part is detached, with no creature left.
	 */
	private void updateCreatureArt() {
		// Outside a landscape there is no art to take; doAttach() calls this again.
		if (myArmatureFactoryCollection == null || getLandscape() == null) return;
		SpriteTree spriteTree = getLandscape().getLand().spriteTree;
		if (myArmatureFactoryCollection.getSpriteTree() != spriteTree) myArmatureFactoryCollection.setSpriteTree(spriteTree);
	}
}
