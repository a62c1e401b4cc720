package yo.lib.town.house;

/**
 * Makes the rooms of a house. People in living rooms keep their own hours: they wake between 6
 * and 8 and go to bed between 22 and 1.
 */
public class RoomFactory {
	private House myHouse;

	public RoomFactory(House house) {
		myHouse = house;
	}

	public Room createRoom(String name, int type) {
		Room room = new Room(myHouse, type);
		room.name = name;
		if (type == Room.TYPE_LIVING) {
			// A wake hour in [6, 8).
			room.wakeTime = (float) (6 + 2 * Math.random());
			// 22 plus [0, 3) gives [22, 25); % 24 wraps the hours past midnight, so 24.5 becomes
			// 0.5.
			room.sleepTime = (float) ((22 + 3 * Math.random()) % 24);
		}
		return room;
	}
}
