package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.Range;
import rs.lib.pixi.DisplayObject;
import rs.lib.util.RandomUtil;

import yo.lib.town.cafe.Cafe;
import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.man.ClassicManFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManRouteScript;

/**
 * Sends people through the town from early morning to past midnight: each comes in at a street's
 * end or out of a doorway and walks a route to another end, a doorway, a free cafe chair or into
 * an avenue. It also picks streets, places and routes for the other walkers.
 */
public class MenController extends AbstractStreetSpawnController {
	private static final Range DELAY_RANGE = new Range(2000, 20000);
	/**
	 * Spawns wait while this many people walk the open streets.
	 */
	private static final int MAX_WALKER_COUNT = 8;

	private ClassicManFactory myFactory;

	public MenController(StreetLife streetLife) {
		super(streetLife);
		myDelayRange = DELAY_RANGE;
		myFactory = new ClassicManFactory(streetLife.getCreatureContext());
	}

	@Override
	public void dispose() {
		super.dispose();
		myFactory.dispose();
	}

	public ClassicManFactory getFactory() {
		return myFactory;
	}

	@Override
	protected void saturate() {
		// Starts with rangeInt(1, 4) people already walking at random places.
		int count = RandomUtil.rangeInt(1, 4);
		for (int i = 0; i < count; i++) {
			spawn(false);
		}
	}

	@Override
	public void spawn(boolean snapToLeft) {
		// Checked before making the man, so a full street creates nobody.
		if (findWalkerCount() >= MAX_WALKER_COUNT) return;
		Man man = myFactory.createForType(ClassicManFactory.ANYONE);
		// The man disposes himself once he leaves the town.
		man.autoDisposeOnExit = true;
		// Colours and size must be set before selectStreetLocation builds his first armature.
		man.randomise();

		StreetLocation start = null;
		// Only spawns that snap to the left may come out of a doorway, 30% of them. When no
		// doorway is free (null), the man starts on a street.
		if (snapToLeft && Math.random() < 0.3) start = randomiseFreeDoorway(null);
		if (start == null) {
			Street street = randomiseStreet();
			// A snapped spawn appears at a street end; the others appear anywhere on the street,
			// as if already walking.
			start = snapToLeft ? randomiseStreetEntrance(street) : randomiseStreetLocation(street);
		}
		StreetLocation finish = randomiseRouteFinish(man, start);
		ArrayList<StreetLocation> route = randomiseRoute(start, finish);
		// He is placed before the script starts, because the route script reads at start whether
		// he is already among the street's actors.
		man.selectStreetLocation(start);
		man.runScript(new ManRouteScript(man, route));
	}

	@Override
	protected boolean isSpawnTime() {
		float hour = myHost.stageModel.moment.getLocalRealHour();
		// The hours run from 6:00 over midnight to 1:00; nobody spawns between 1 and 6.
		return hour >= 6 || hour < 1;
	}

	public Street randomiseStreet() {
		// Only the streets listed in manStreetIndices take people.
		int i = myHost.manStreetIndices.get((int) (Math.random() * myHost.manStreetIndices.size()));
		return myHost.streets.get(i);
	}

	/**
	 * An end of the street, facing into it.
	 */
	public StreetLocation randomiseStreetEntrance(Street street) {
		StreetLocation location = new StreetLocation();
		location.road = street;
		// Anchor 1 is the x1 end, with direction 2; anchor 2 is the x2 end, with direction 1.
		// Either way the man faces into the street.
		location.anchor = Math.random() < 0.5 ? 1 : 2;
		location.x = location.anchor == 1 ? street.x1 : street.x2;
		location.z = street.randomiseZ();
		location.direction = location.anchor == 1 ? 2 : 1;
		return location;
	}

	/**
	 * Somewhere on the street, facing either way.
	 */
	public StreetLocation randomiseStreetLocation(Street street) {
		StreetLocation location = new StreetLocation();
		location.road = street;
		location.x = street.randomiseX();
		location.z = street.randomiseZ();
		location.direction = Math.random() < 0.5 ? 1 : 2;
		return location;
	}

	/**
	 * Where a man who is at the location goes: to a free chair of the open cafe while it has room
	 * for more guests, into a free doorway, up an avenue, or out at the end of a street.
	 */
	public StreetLocation randomiseRouteFinish(Man man, StreetLocation location) {
		Street street = (Street) location.road;
		// One draw serves all choices: below 0.25 the cafe, below 0.5 a doorway, below 0.65 an
		// avenue, else an exit. A choice that fails falls through to the next one.
		double r = Math.random();
		Cafe cafe = myHost.getCafe();
		if (r < 0.25 && cafe != null && cafe.isOpen() && cafe.isGoodWeather()
			&& cafe.findDensity() < cafe.findCurrentExpectedDensity()) {
			CafeChairLocation chair = cafe.randomiseChair(true);
			// The start itself is skipped, as is a chair on a street that no avenue joins to this
			// one.
			if (chair != null && chair != location && findConnection(street, (Street) chair.road) != null) return chair;
		}
		if (r < 0.5) {
			DoorwayLocation doorway = randomiseFreeDoorway(location);
			// A doorway on a street that no avenue joins to this one is skipped.
			if (doorway != null && findConnection(street, (Street) doorway.road) != null) return doorway;
		}
		if (r < 0.65) {
			StreetLocation poi = randomiseAvenuePoi(street);
			if (poi != null) return poi;
		}
		Street exitStreet = randomiseStreet();
		// When the exit street is unreachable, the man leaves by his own street.
		if (findConnection(street, exitStreet) == null) exitStreet = street;
		StreetLocation exit = new StreetLocation();
		exit.road = exitStreet;
		exit.anchor = Math.random() < 0.5 ? 1 : 2;
		// The exit lies 30 land units, scaled, past the street end, so the man walks out of view.
		float margin = 30 * myHost.getVectorScale();
		exit.x = exit.anchor == 1 ? exitStreet.x1 - margin : exitStreet.x2 + margin;
		exit.z = exitStreet.randomiseZ();
		return exit;
	}

	/**
	 * The way from start to finish: along the start's street to an avenue that leads to the
	 * finish's street (or into which the finish lies), up or down the avenue, and along to the
	 * finish. Both ends are in the route.
	 */
	public ArrayList<StreetLocation> randomiseRoute(StreetLocation start, StreetLocation finish) {
		ArrayList<StreetLocation> route = new ArrayList<StreetLocation>();
		route.add(start);
		Street street = (Street) start.road;
		// The finish avenue is entered at its crossing with this street; with no crossing, the
		// route goes straight to the finish.
		if (finish.road instanceof Avenue) {
			Intersection intersection = findIntersection(street, (Avenue) finish.road);
			if (intersection != null) route.add(createPoint(street, intersection.x, intersection.z));
		} else if (finish.road != street) {
			Intersection[] connection = findConnection(street, (Street) finish.road);
			if (connection != null) {
				// The route walks along the street to the avenue, then along the avenue to its
				// crossing with the finish street.
				route.add(createPoint(street, connection[0].x, connection[0].z));
				route.add(createPoint(connection[1].avenue, connection[1].x, connection[1].z));
			}
		}
		route.add(finish);
		return route;
	}

	/**
	 * A doorway that nobody is using, other than the excluded one; null when there is none.
	 */
	private DoorwayLocation randomiseFreeDoorway(StreetLocation excluded) {
		ArrayList<DoorwayLocation> doorways = new ArrayList<DoorwayLocation>();
		for (int i = 0, n = myHost.locations.size(); i < n; i++) {
			StreetLocation location = myHost.locations.get(i);
			// The excluded location is the man's own start doorway.
			if (!(location instanceof DoorwayLocation) || location == excluded) continue;
			DoorwayLocation doorway = (DoorwayLocation) location;
			// Only doors that are attached and not in use count.
			if (doorway.door != null && doorway.door.isAttached() && !doorway.isBusy()) doorways.add(doorway);
		}
		if (doorways.size() == 0) return null;
		return doorways.get((int) (Math.random() * doorways.size()));
	}

	/**
	 * A place of interest in an avenue that crosses the street, as a location in the avenue.
	 */
	private StreetLocation randomiseAvenuePoi(Street street) {
		ArrayList<StreetLocation> pois = new ArrayList<StreetLocation>();
		ArrayList<Avenue> poiAvenues = new ArrayList<Avenue>();
		for (int i = 0, n = myHost.avenues.size(); i < n; i++) {
			Avenue avenue = myHost.avenues.get(i);
			// Only avenues that cross the street are reachable from it.
			if (avenue.pois == null || findIntersection(street, avenue) == null) continue;
			for (int j = 0; j < avenue.pois.size(); j++) {
				pois.add(avenue.pois.get(j));
				// This parallel list keeps each place's avenue at the same index.
				poiAvenues.add(avenue);
			}
		}
		if (pois.size() == 0) return null;
		int i = (int) (Math.random() * pois.size());
		StreetLocation poi = pois.get(i);
		Avenue avenue = poiAvenues.get(i);
		StreetLocation location = new StreetLocation();
		location.road = avenue;
		location.z = poi.z;
		// The place gives the depth; x is spread across the avenue's width at that depth.
		location.x = avenue.randomiseX(poi.z);
		location.bigThreat = poi.bigThreat;
		return location;
	}

	private Intersection findIntersection(Street street, Avenue avenue) {
		for (int i = 0, n = myHost.intersections.size(); i < n; i++) {
			Intersection intersection = myHost.intersections.get(i);
			if (intersection.street == street && intersection.avenue == avenue) return intersection;
		}
		return null;
	}

	/**
	 * The crossings of a random avenue with the two streets, or null when no avenue joins them;
	 * an empty pair for one street.
	 */
	private Intersection[] findConnection(Street street1, Street street2) {
		// The same street needs no avenue. An empty array, unlike null, means reachable.
		if (street1 == street2) return new Intersection[0];
		ArrayList<Intersection[]> connections = new ArrayList<Intersection[]>();
		for (int i = 0, n = myHost.avenues.size(); i < n; i++) {
			Avenue avenue = myHost.avenues.get(i);
			Intersection intersection1 = findIntersection(street1, avenue);
			Intersection intersection2 = findIntersection(street2, avenue);
			if (intersection1 != null && intersection2 != null) connections.add(new Intersection[] {intersection1, intersection2});
		}
		if (connections.size() == 0) return null;
		return connections.get((int) (Math.random() * connections.size()));
	}

	private StreetLocation createPoint(Road road, float x, float z) {
		StreetLocation location = new StreetLocation();
		location.road = road;
		location.x = x;
		location.z = z;
		return location;
	}

	/**
	 * People on the streets themselves, not in the cafe, a doorway or an avenue.
	 */
	private int findWalkerCount() {
		int count = 0;
		ArrayList<DisplayObject> children = myHost.getContentDob().children;
		for (int i = 0, n = children.size(); i < n; i++) {
			DisplayObject child = children.get(i);
			// bigThreat marks men off the open street, so they are not counted.
			if (child instanceof Man && !((Man) child).isBigThreat()) count++;
		}
		return count;
	}
}
