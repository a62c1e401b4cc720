package yo.lib.landscape.town.firstLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Door;
import yo.lib.town.house.Room;

/**
 * A house of the front row: a shop on the street, with its door, below a flat.
 */
public class FirstLineHouse extends TownHousePart {
	/**
	 * Where the sidewalk in front of the houses shows (depth 805 of the town's streets), in
	 * vector units.
	 */
	private static final float DOOR_Y = 1165;

	public Door door;
	protected Room myShop;
	private float myDoorX;

	public FirstLineHouse(String name, float doorX) {
		super(name, HouseLine1.DISTANCE);
		myDoorX = doorX;
	}

	@Override
	protected void doCreateRooms() {
		myShop = addRoom("shop", Room.TYPE_SHOP, "w1");
		// The shop keeps its own hours, 8 to 21, apart from the flat's.
		myShop.wakeTime = 8;
		myShop.sleepTime = 21;
		// Made after the shop room, at the x given to the constructor and the sidewalk's y.
		door = addDoor(myShop, myDoorX, DOOR_Y);
		addRoom("flat", Room.TYPE_LIVING, "w2");
	}
}
