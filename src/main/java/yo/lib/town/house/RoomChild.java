/*
 * Base class for objects in a room. It keeps the latest color transforms and play flag, and calls
 * the empty doUpdateLight and doPlay hooks that subclasses override.
 */
package yo.lib.town.house;

public class RoomChild {
	public Room myRoom;
	protected boolean myIsDisposed = false;
	protected boolean myIsPlay = false;
	protected float[] myCt;
	protected float[] myAirCt;
	
	public RoomChild(Room room) {
		myRoom = room;
	}

	public void dispose() {
		myIsDisposed = true;
	}
		
	public void attach() {
	}
	
	public void detach() {
	}
	
	public void updateLight(float[] ct, float[] ctAir) {
		myCt = ct;
		myAirCt = ctAir;
		doUpdateLight();
	}

	protected void doUpdateLight() {
	}
	
	public void roomPlayChange(boolean value) {
		// doPlay runs only when the flag actually changes.
		if (myIsPlay == value) return;
		myIsPlay = value;
		doPlay(value);
	}

	protected void doPlay(boolean value) {
	}

	public Room getRoom() {
		return myRoom;
	}
	
	public House getHouse() {
		return myRoom.getHouse();
	}

	public boolean isDisposed() {
		return myIsDisposed;
	}

}
