package yo.lib.landscape.town.townHall;

import yo.lib.landscape.town.TownHousePart;
import yo.lib.landscape.town.secondLine.HouseLine2;
import yo.lib.town.house.Room;

/**
 * The town hall of the second row, with its clock ("clock") on the front.
 */
public class TownHall extends TownHousePart {

	public TownHall(String name) {
		// The town hall stands in the second row, so it takes that row's distance.
		super(name, HouseLine2.DISTANCE);
		// The clock is a child part named "clock".
		add(new ClockPart("clock"));
	}

	@Override
	protected void doCreateRooms() {
		addRoom("hall", Room.TYPE_DEFAULT, "w1");
	}
}
