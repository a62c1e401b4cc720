/*
 * A room of a house with a type, its own RoomLight, and optional wake and sleep times that stay
 * NaN by default. Its child objects receive attach, detach, light and play changes in list order.
 */
package yo.lib.town.house;

import java.util.ArrayList;

public class Room {
	private House myHouse;
	public int type = TYPE_DEFAULT;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_LIVING = 1;
	public static final int TYPE_SHOP = 2;

	public String name;
	public RoomLight light;

	/**
	 * time of wake up
	 */
	public float wakeTime = Float.NaN;

	/**
	 * time of fall asleep
	 */
	public float sleepTime = Float.NaN;
	
	private ArrayList<RoomChild> myChildren;
	private boolean myIsPlay = false;
	
	public Room(House house, int type) {
		myHouse = house;
		this.type = type;
		light = new RoomLight(this);
		myChildren = new ArrayList<RoomChild>();
		// Registered last, after myChildren exists, because addRoom calls setPlay, which walks the
		// children.
		myHouse.addRoom(this);
	}
	
	public void dispose() {
		for (int i = 0, n = myChildren.size(); i < n; i++) {
			myChildren.get(i).dispose();
		}
		myChildren = null;
	}
	
	public void attach() {
		for (int i = 0, n = myChildren.size(); i < n; i++) {
			myChildren.get(i).attach();
		}
	}
	
	public void detach() {
		for (int i = 0, n = myChildren.size(); i < n; i++) {
			myChildren.get(i).detach();
		}
	}
	
	public void updateLight(float[] ct, float[] ctAir) {
		// The room light is updated first so that children such as Door see its current on state.
		light.update();
		for (int i = 0, n = myChildren.size(); i < n; i++) {
			myChildren.get(i).updateLight(ct, ctAir);
		}
	}
	
	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		for (int i = 0, n = myChildren.size(); i < n; i++) {
			myChildren.get(i).roomPlayChange(value);
		}
	}

	public void addChild(RoomChild child) {
		// A new child first takes the room's current play state.
		child.roomPlayChange(myIsPlay);
		myChildren.add(child);
	}
	
	public House getHouse() {
		return myHouse;
	}
	
	@Override
	public String toString() {
		return name == null ? "[Room]" :name;
	}
	
}
