/*
 * A room's tappable door on the house display. attach takes the house clip, and the room light
 * then picks the "door_day" or "door_night" child as the current clip. Taps toggle the door open
 * and closed through two SlidingDoor controllers: one for the right or single leaf, and one
 * pivoting on axis 1 for the left leaf. doUpdateLight tints the leaves, glass, frame and back, and
 * actors can be inserted just above the "back" layer. attach must come before setOpened, and the
 * light-switch listener lives from construction until dispose.
 */
package yo.lib.town.house;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.display.DisplayUtil;
import rs.lib.display.TapListener;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Sprite;
import rs.lib.sound.RsSoundPool;

import yo.lib.stage.landscape.LandscapeActor;

public class Door extends RoomChild {
	public String openSoundName;
	public String closeSoundName;

	private Rectangle myHitArea;

	/**
	 * doors opening location
	 */
	public Point enterScreenPoint = null;

	/**
	 * door opening trigger radius
	 */
	public int enterRadius = 0;

	/**
	 * door is opened
	 */
	boolean myIsOpened = false;
	/**
	 * While true, taps are ignored, but setOpened still works.
	 */
	boolean myIsBusy = false;


	private DisplayObjectContainer myCurrentMc;
	private DisplayObjectContainer myHostMc;
	private ArrayList<LandscapeActor> myActors;
	private TapListener myTapListener;

	private SlidingDoor myController;
	private SlidingDoor myLeftController;

	private boolean myIsAttached = false;
	
	public Door(Room room) {
		super(room);
		myActors = new ArrayList<LandscapeActor>();
		myTapListener = new TapListener();
		myController = new SlidingDoor();
		myLeftController = new SlidingDoor();
		myLeftController.setPivotAxis(1);
		myRoom.light.onSwitch.add(onRoomLightSwitch);
	}
	
	@Override
	public void dispose() {
		myRoom.light.onSwitch.remove(onRoomLightSwitch);

		// The controllers are nulled after disposing, which is why doPlay checks for null.
		if (myController != null) {
			myController.dispose();
			myController = null;
		}
		
		if (myLeftController != null) {
			myLeftController.dispose();
			myLeftController = null;
		}
		
		super.dispose();
	}
	
	@Override
	public void attach() {
		myIsAttached = true;
		// The house clip must already be stored before the door attaches, which House.attach does
		// before attaching its rooms.
		myHostMc = myRoom.getHouse().getMc();
		reflectRoomLight();
	}
	
	@Override
	public void detach() {
		myIsAttached = false;
		
		// dispose remaining actors
		for (int i = 0, n = myActors.size(); i < n; i++) {
			LandscapeActor a = myActors.get(myActors.size()-1);
			if (a.isDisposed()) D.severe("Door.dispose(), actor is disposed, actor=" + a);
			removeActor(a);
			a.dispose();
		}
		if (myCurrentMc != null) {
			myTapListener.remove();
		}
		// Clearing the current clip makes the next setCurrentMc rebind the tap listener, even if
		// the same clip comes back.
		myCurrentMc = null;
	}

	public boolean isAttached() {
		return myIsAttached;
	}

	@Override
	protected void doPlay(boolean value) {
		if (myController != null) myController.setPlay(value);
	}
	
	final void reflectRoomLight() {
		boolean light = myRoom.light.on;
		DisplayObjectContainer mcDay = (DisplayObjectContainer)myHostMc.getChildByName("door_day");
		DisplayObjectContainer mcNight = (DisplayObjectContainer)myHostMc.getChildByName("door_night");
		// Without a night clip, the day clip serves both states and its visibility is left
		// untouched.
		if (mcNight != null) {
			mcDay.setVisible(!light);
			mcNight.setVisible(light);
			if (light) mcDay = mcNight;
		}
		setCurrentMc(mcDay);
	}

	@Override
	protected void doUpdateLight() {
		boolean light = myRoom.light.on;
		DisplayObjectContainer mc = (DisplayObjectContainer)myHostMc.getChildByName("door_day");
		// Uses the same clip choice as reflectRoomLight: the night clip when the room is lit and
		// that clip exists, otherwise the day clip.
		if (myRoom.light.on) {
			DisplayObjectContainer mcNight = (DisplayObjectContainer)myHostMc.getChildByName("door_night");
			if (mcNight != null) mc = mcNight;
		}
		DisplayObject door, doorLeft, doorRight, glassLeft = null, glassRight;
		DisplayObject frame, back, body;
		door = mc.getChildByName("door");
		doorLeft = mc.getChildByName("door_left");
		doorRight = mc.getChildByName("door_right");
		frame = mc.getChildByName("frame");
		back = mc.getChildByName("back");
		if (door != null) {
			glassLeft = null;
			// A container leaf is tinted through its "body" child, and its "glass" child takes the
			// air transform when the room is lit. A Sprite leaf is tinted directly.
			if (!(door instanceof Sprite)) {
				DisplayObjectContainer doorContainer = (DisplayObjectContainer)door;
				body = doorContainer.getChildByName("body");
				door = body;
				if (body != null) { 
					glassLeft = doorContainer.getChildByName("glass");
				}
			}
			if (door != null) door.setColorTransform(myCt);
			if (glassLeft != null) {
				glassLeft.setColorTransform(light ? myAirCt : myCt);
			}
		}
		if (doorLeft != null) {
			glassLeft = null;
			if (!(doorLeft instanceof Sprite)) {
				DisplayObjectContainer doorLeftContainer = (DisplayObjectContainer)doorLeft;
				body = doorLeftContainer.getChildByName("body");
				doorLeft = body;
				if (body != null) {
					glassLeft = doorLeftContainer.getChildByName("glass");
				}
			}
			// A left leaf without a body stops the whole update, so the right leaf, frame and back
			// keep their old tint.
			if (doorLeft == null) {
				D.severe("Door, body is null");
				return;
			}
			doorLeft.setColorTransform(myCt);
			if (glassLeft != null) {
				glassLeft.setColorTransform(light ? myAirCt : myCt);
			}
		}
		if (doorRight != null) {
			glassRight = null;
			// A right container without a body reuses the glass found for an earlier leaf, if
			// there was one.
			if (!(doorRight instanceof Sprite)) {
				DisplayObjectContainer doorRightContainer = (DisplayObjectContainer)doorRight;
				body = doorRightContainer.getChildByName("body");
				doorRight = body;
				if (body != null) {
					glassRight = doorRightContainer.getChildByName("glass");
				} else
					glassRight = glassLeft;

			}
			if (doorRight != null) doorRight.setColorTransform(myCt);
			if (glassRight != null) {
				glassRight.setColorTransform(light ? myAirCt : myCt);
			}
		}
		if (frame != null) frame.setColorTransform(myCt);
		if (back == null) D.severe("back is null");
		else back.setColorTransform(light ? myAirCt : myCt);
	}
	
	private void setCurrentMc(DisplayObjectContainer mc) {
		// Setting the same clip again does nothing, so the tap listener is not added twice.
		if (myCurrentMc == mc) return;
		if (myCurrentMc != null) {
			myTapListener.remove();
			myCurrentMc.setInteractive(false);
		}
		myCurrentMc = mc;
		if (myHitArea == null) {
			Point p = new Point();
			DisplayUtil.findSize(myHostMc, p);
			myHitArea = new Rectangle(0, 0, p.x, p.y);
		}
		myCurrentMc.setInteractive(true);
		myTapListener.add(myCurrentMc, onTap);
		// Points the controllers at the new clip's leaves and applies the current open state.
		updateDoors();
	}

	private EventListener onRoomLightSwitch = new EventListener() {
		public void onEvent(Event event) {
			reflectRoomLight();
		}
	};
	

	private TapListener.Handler onTap = new TapListener.Handler() {
		@Override
		public void handle(RsMotionEvent event) {
			if (myIsBusy) return;
			// The sound matches the new state: opening plays openSoundName and closing plays
			// closeSoundName.
			boolean value = !myIsOpened;
			setOpened(value);
			makeTapSound(value);
		}
	};
	


	public void setBusy(boolean value) {
		if (myIsBusy == value) return;
		myIsBusy = value;
	}

	public void setOpened(boolean value) {
		// Ignored after dispose, throws while detached, and does nothing when the state is
		// unchanged.
		if (myIsDisposed) return;
		if (!myIsAttached) throw new RuntimeException("Door is not attached");
		if (myIsOpened == value) return;
		myIsOpened = value;
		updateDoors();
	}

	public boolean isOpened() {
		return myIsOpened;
	}

	private void updateDoors() {
		DisplayObject door, doorLeft, doorRight;

		door = myCurrentMc.getChildByName("door");
		doorLeft = myCurrentMc.getChildByName("door_left");
		doorRight = myCurrentMc.getChildByName("door_right");
		// A single "door" child drives the right controller only when there is no "door_right".
		if (doorRight == null) doorRight = door;
		if (doorRight != null) {
			myController.setDob(doorRight);
			if (myIsOpened) myController.open();
			else myController.close();
		}
		
		if (doorLeft != null) {
			myLeftController.setDob(doorLeft);
			if (myIsOpened) myLeftController.open();
			else myLeftController.close();
		}
	}
	
	public DisplayObjectContainer getHostMc() {
		return myHostMc;
	}
	
	public DisplayObjectContainer getCurrentMc() {
		return myCurrentMc;
	}

	public SlidingDoor getController() {
		return myController;
	}


	final void makeTapSound(boolean isOpening) {
		House house = myRoom.getHouse();
		RsSoundPool pool = house.getLandscape().getYoStage().getSoundPool();
		if (pool == null) return;

		String si = isOpening ? openSoundName : closeSoundName;
		RsSoundPool.Sound Sound = pool.requestSound("yolib/" + si);
		// Pan maps the door's x across the landscape width onto -1..1; for example, x 300 on width
		// 1200 gives -0.5. enterScreenPoint must be set before a tap sound can play. Volume is
		// fixed at 0.4, and no sound plays without a pool.
		float panX = enterScreenPoint.x / myRoom.getHouse().getLandscape().getWidth() * 2 - 1;
		Sound.pan = Math.min(1, Math.max(-1, panX));
		Sound.volume = Math.min(1, Math.max(0, 0.4f));
		Sound.start();
	}
	

	public void addActor(LandscapeActor actor) {
		// The actor goes directly above "back"; if that lookup yields index -1, it goes to index
		// 0.
		int i = myCurrentMc.children.indexOf(myCurrentMc.getChildByName("back"));
		myCurrentMc.addChildAt(actor, i+1);
		myActors.add(actor);
	}

	public void removeActor(LandscapeActor actor) {
		// Removes the actor from whatever parent currently holds it, then drops it from the list.
		actor.parent.removeChild(actor);
		myActors.remove(actor);
	}

}
