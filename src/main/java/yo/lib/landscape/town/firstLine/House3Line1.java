package yo.lib.landscape.town.firstLine;

import yo.lib.town.house.Room;

/**
 * The front-row house with the cafe; the cafe keeps its own hours, and its light shows on the
 * cafe's awning and tables.
 */
public class House3Line1 extends FirstLineHouse {

	public House3Line1(String name, float doorX) {
		super(name, doorX);
	}

	/**
	 * The cafe is this house's shop room.
	 */
	public Room getCafeRoom() {
		return myShop;
	}
}
