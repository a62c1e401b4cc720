/*
 * Ties one named window of a house to its room's light. attach looks up the day clip, the night
 * back clip and an optional night front clip by name, places an optional WindowBox over the night
 * back clip, and subscribes to the light switch. On each switch the night clips and the box are
 * shown if the light is on, or the day clip if it is off, and they are tinted. Taps are enabled
 * only while the house is dark enough. The box gets the first chance to claim a tap; otherwise the
 * window plays a switch sound and toggles the light.
 */
package yo.lib.town.house.window;

import rs.lib.display.DisplayUtil;
import rs.lib.display.TapListener;
import rs.lib.display.TapListener.Handler;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.sound.RsSoundPool;
import rs.lib.sound.RsSoundPool.Sound;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.house.Room;
import yo.lib.town.house.RoomChild;

public class Window extends RoomChild {
	
	WindowBox myBox;
	private DisplayObjectContainer myNightBackMc;
	private DisplayObjectContainer myNightFrontMc;
	private DisplayObjectContainer myNightHostBackMc;
	private DisplayObjectContainer myDayMc;
	/**
	 * A tap asks for the opposite of the current light state.
	 */
	private Handler onContentTap = new Handler() {
		
		@Override
		public void handle(RsMotionEvent e) {
			boolean addLight = !myRoom.light.on;
			
			if (myBox == null || !myBox.handleWindowTap(addLight)) {
				if (myBox != null && myBox.handleWindowTap(addLight)) {

				} else {
					makeTapSound(addLight);
					myRoom.light.setSelected(addLight);					
				}
			}
		}
	};
	private String myName;
	private EventListener onRoomLightSwitch = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			reflectRoomLight();
			
		}
	};
	
	public Window(Room room, String name) {
		super(room);
		myName = name;
	}
	
	public void dispose () {
		myRoom.light.onSwitch.remove(onRoomLightSwitch);
		
		if (myBox != null) {
			myBox.dispose();
			myBox = null;
		}
	}
	
	public void attach () {
		DisplayObjectContainer nightMc = (DisplayObjectContainer)getHouse().getMc().getChildByName("windows_night");
		DisplayObjectContainer frontMc = (DisplayObjectContainer)nightMc.getChildByName("front");
		if (frontMc != null) {
			myNightFrontMc = (DisplayObjectContainer)frontMc.getChildByName(myName);
		}
		// The night container may have a "back" child that hosts the box; without one, the night
		// container itself hosts the box.
		myNightHostBackMc = (DisplayObjectContainer)nightMc.getChildByName("back");
		if (myNightHostBackMc == null) myNightHostBackMc = nightMc;
		myNightBackMc = (DisplayObjectContainer)myNightHostBackMc.getChildByName(myName);
		DisplayObjectContainer dayMc = (DisplayObjectContainer)getHouse().getMc().getChildByName("windows_day");
		myDayMc = (DisplayObjectContainer)dayMc.getChildByName(myName);
		
		if (myBox != null) {
			// The box copies the night back clip's position and size, so that clip must be
			// resolved first.
			myNightHostBackMc.addChild(myBox);
			myBox.setX(myNightBackMc.getX());
			myBox.setY(myNightBackMc.getY());
			myBox.setSize(
					DisplayUtil.hackGetWidth(myNightBackMc),
					DisplayUtil.hackGetHeight(myNightBackMc)
				);

			myBox.setVisible(myRoom.light.on);
			myBox.setPlay(myIsPlay);
			myBox.attach();
		}
		myRoom.light.onSwitch.add(onRoomLightSwitch);
		reflectRoomLight();
	}
	
	public void detach () {
		myRoom.light.onSwitch.remove(onRoomLightSwitch);
		if(myBox != null) {
			myNightHostBackMc.removeChild(myBox);
			myBox.detach();
		}
		setTouchListener(false);
	}

	public float distanceScale = 1;
	private boolean myIsTouchListened = false;
	private Point myTempPoint = new Point();
	private TapListener myDayTapListener = new TapListener();
	private TapListener myNightFrontTapListener = new TapListener();
	private TapListener myNightBackTapListener = new TapListener();

	/**
	 * The flag makes repeated calls with the same value do nothing, so listeners are never added
	 * twice.
	 */
	private void setTouchListener(boolean value) {
		if (myIsTouchListened == value) return;
		myIsTouchListened = value;
		
		if (myNightFrontMc != null) myNightFrontMc.setInteractive(value);
		myNightBackMc.setInteractive(value);
		myDayMc.setInteractive(value);
		
		if (value) {
			if (myNightFrontMc != null) myNightFrontTapListener.add(myNightFrontMc, onContentTap);
			myNightBackTapListener.add(myNightBackMc, onContentTap);
			myDayTapListener.add(myDayMc, onContentTap);			
		} else {
			if (myNightFrontMc != null) myNightFrontTapListener.remove();
			myNightBackTapListener.remove();
			myDayTapListener.remove();
		}		
	}

	
	public void reflectRoomLight() {
		if (myNightFrontMc != null) myNightFrontMc.setVisible(myRoom.light.on);
		myNightBackMc.setVisible(myRoom.light.on);
		if (myBox != null) myBox.setVisible(myRoom.light.on);
		myDayMc.setVisible(!myRoom.light.on);
		
		doUpdateLight();
	}
	
	protected void doUpdateLight() {
		if (myRoom.light.on) {
			if (myNightFrontMc != null) myNightFrontMc.setColorTransform(myAirCt);
			myNightBackMc.setColorTransform(myAirCt);
			if (myBox != null) myBox.setColorTransform(myAirCt);
		} else {
			myDayMc.setColorTransform(myCt);
		}
		// Taps are accepted only while the house luminance is at most 0.7.
		setTouchListener(myRoom.getHouse().getLuminance() <= 0.7f);
	}

	protected void doPlay(boolean value){
		if (myBox != null) myBox.setPlay(value);
	}
	
	/**
	 * The new box is not added to the display here; attach places it.
	 */
	public void setBox(WindowBox box) {
		if (myBox != null) {
			myBox.setPlay(false);
			myNightHostBackMc.removeChild(myBox);
		}
		myBox = box;
	}
	
	private static String lightSwitchSoundName = "light_switch_1";
	final void makeTapSound (boolean addLight) {
		Landscape landscape = myRoom.getHouse().getLandscape();
		RsSoundPool soundPool = landscape.getYoStage().getSoundPool();
		if (soundPool != null) {
			Sound s = soundPool.requestSound("yolib/" + lightSwitchSoundName);
			// Pan comes from the clip's local x of 0 mapped into landscape coordinates. A point at
			// a quarter of the landscape width gives 0.25 * 2 - 1 = -0.5, and the result is
			// clamped to -1..1.
			myTempPoint.x = 0;
			Point p = DisplayUtil.localToGlobal(myNightBackMc, myTempPoint);
			p = DisplayUtil.globalToLocal(landscape, p);
			s.pan = Math.min(1, Math.max(-1, (p.x / landscape.getWidth() * 2 - 1)));
			float vol = 0.2f;
			s.volume = Math.min(1, Math.max(0, vol));
			s.start();
		}
	}
}
