package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * House 7 of the second row: two flats.
 */
public class House7Line2 extends TownHousePart {

	public House7Line2(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// Each flat is its own room with its own window, w1 and w2.
		addRoom("flat1", Room.TYPE_LIVING, "w1");
		addRoom("flat2", Room.TYPE_LIVING, "w2");
	}
}
