package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * House 3 of the second row: one flat with two windows.
 */
public class House3Line2 extends TownHousePart {

	public House3Line2(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// Both windows belong to the one flat room.
		addRoom("flat", Room.TYPE_LIVING, "w1", "w2");
	}
}
