package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * House 2 of the second row: one flat.
 */
public class House2Line2 extends TownHousePart {

	public House2Line2(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// The single flat shows through window w1.
		addRoom("flat", Room.TYPE_LIVING, "w1");
	}
}
