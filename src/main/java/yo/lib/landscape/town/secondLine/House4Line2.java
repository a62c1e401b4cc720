package yo.lib.landscape.town.secondLine;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.town.house.Room;

/**
 * House 4 of the second row: a shop below a flat.
 */
public class House4Line2 extends TownHousePart {

	public House4Line2(String name, float distance) {
		super(name, distance);
	}

	@Override
	protected void doCreateRooms() {
		// The shop and the flat are separate rooms with their own windows.
		addRoom("shop", Room.TYPE_SHOP, "w1");
		addRoom("flat", Room.TYPE_LIVING, "w2");
	}
}
