package yo.lib.town.house;

import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.time.TimeUtil;

/**
 * The light of a room. It is on while it is dark around the house and the room is awake (from
 * the room's wakeTime to its sleepTime, or always when they are not set), unless someone switched
 * it by a tap; such a switch holds until the clock or the dark would switch the light anyway.
 */
public class RoomLight {
	/**
	 * At this house luminance or below the lights go on.
	 */
	private static final float DARK_LUMINANCE = 0.7f;

	public boolean on = false;
	/**
	 * Local hour, with its fraction.
	 */
	public float time = Float.NaN;
	/**
	 * Dispatched when the light goes on or off.
	 */
	public Signal onSwitch = new Signal();

	private Room myRoom;
	private boolean myAutoOn = false;
	private boolean myIsSelected = false;
	private boolean myHasSelection = false;

	public RoomLight(Room room) {
		myRoom = room;
	}

	public void update() {
		boolean autoOn = findAutoOn();
		if (autoOn != myAutoOn) {
			myAutoOn = autoOn;
			// The automatic state changed, so a hand switch made against the old state is dropped.
			myHasSelection = false;
		}
		// A hand switch wins only until the automatic state next changes.
		setOn(myHasSelection ? myIsSelected : myAutoOn);
	}

	/**
	 * Switches the light by hand.
	 */
	public void setSelected(boolean value) {
		myIsSelected = value;
		myHasSelection = true;
		// Applies the choice at once; later updates keep it while the dark and the hours give the
		// same automatic state.
		update();
	}

	private boolean findAutoOn() {
		if (myRoom.getHouse().getLuminance() > DARK_LUMINANCE) return false;
		// Without a clock or room hours, the light follows the dark alone.
		if (Float.isNaN(time) || Float.isNaN(myRoom.wakeTime) || Float.isNaN(myRoom.sleepTime)) return true;
		return TimeUtil.isTimeInside(time, myRoom.wakeTime, myRoom.sleepTime);
	}

	private void setOn(boolean value) {
		// Dispatches only on a real change, so listeners see each switch once.
		if (on == value) return;
		on = value;
		onSwitch.dispatch(new Event("switch"));
	}
}
