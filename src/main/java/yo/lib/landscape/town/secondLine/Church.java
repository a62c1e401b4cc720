package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * The church of the second row; its hall is lit whenever it is dark.
 */
public class Church extends TownHousePart {

	public Church(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// The hall is a default room, not a living one, behind window w1.
		addRoom("hall", Room.TYPE_DEFAULT, "w1");
	}
}
