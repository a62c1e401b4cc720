package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * House 6 of the second row: an office, lit whenever it is dark.
 */
public class House6Line2 extends TownHousePart {

	public House6Line2(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// A default room, not a living one, like the church hall.
		addRoom("office", Room.TYPE_DEFAULT, "w1");
	}
}
