/*
 * Holds a building's rooms along with the house clip and its "snow" child. It passes attach,
 * detach, play state, light transforms and the real hour down to each room, and reaches into the
 * landscape for the sprite tree and ticker. Rooms add themselves through addRoom, which hands them
 * the current play state.
 */
package yo.lib.town.house;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;
import rs.lib.time.Ticker;

import yo.lib.stage.landscape.Landscape;

public class House {

	private ArrayList<Room> myRooms;
	private Landscape myLandscape;
	protected RoomFactory myRoomFactory;
	private boolean myIsAttached = false;
	private boolean myIsPlay = false;
	public float actorScale = 1;
	private DisplayObjectContainer myMc;
	private DisplayObject mySnowMc;
	private float myLuminance = 1;
	
	public House(Landscape landscape) {
		myLandscape = landscape;
		myRoomFactory = new RoomFactory(this);
		myRooms = new ArrayList<Room>();
	}

	public void dispose() {
		disposeRooms();
	}

	public void attach(DisplayObjectContainer mc) {
		myIsAttached = true;
		myMc = mc;
		// The clip is stored before the rooms attach, because doors read it through getMc during
		// their own attach.
		mySnowMc = mc.getChildByName("snow");
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			myRooms.get(i).attach();
		}
	}
		
	public void detach() {
		myIsAttached = false;
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			myRooms.get(i).detach();
		}
	}

	public void addRoom(Room room) {
		room.setPlay(myIsPlay);
		myRooms.add(room);
	}
	


	private void disposeRooms() {
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			myRooms.get(i).dispose();
		}
		// After dispose the room list is null, so getRooms returns null from then on.
		myRooms = null;
	}

	public void updateLight(float[] ct, float[] ctAir, float luminance) {
		// Needs attach first, because it tints the clip's "body" child. Luminance is stored for
		// getLuminance.
		myMc.getChildByName("body").setColorTransform(ct);
		myLuminance = luminance;
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			myRooms.get(i).updateLight(ct, ctAir);
		}
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			myRooms.get(i).setPlay(myIsPlay);
		}
	}

	public void setRealHour(float value) {
		for (int i = 0, n = myRooms.size(); i < n; i++) {
			RoomLight rl = myRooms.get(i).light;
			// Each room light gets the hour and recomputes at once.
			rl.time = value;
			rl.update();
		}
	}

	public ArrayList<Room> getRooms() {
		return myRooms;
	}

	public RoomFactory getRoomFactory() {
		return myRoomFactory;
	}
	
	public DisplayObjectContainer getMc() {
		return myMc;
	}
	
	public DisplayObject getSnowMc() {
		return mySnowMc;
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	public SpriteTree getSpriteTree() {
		return myLandscape.getLand().spriteTree;
	}

	public Ticker getTicker() {
		return myLandscape.getStageModel().ticker;
	}

	public float getLuminance() {
		return myLuminance;
	}
	
	public boolean isAttached() {
		return myIsAttached;
	}
}
