package yo.lib.landscape.town;

import rs.lib.color.CtvUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.house.Door;
import yo.lib.town.house.House;
import yo.lib.town.house.Room;
import yo.lib.town.house.window.Window;

/**
 * A town house over its clip: "body", an optional "snow", "windows_day" and "windows_night" with
 * a clip for each window, and "door_day" (optional "door_night") when it has a door. Its rooms
 * light up at dark while their people are awake; a tap on a window switches its room's light.
 * A subclass makes the rooms in doCreateRooms().
 */
public abstract class TownHousePart extends LandscapePart {
	protected House myHouse;
	/**
	 * The rooms' windows and doors keep these, so they are the house's own.
	 */
	private float[] myCt = CtvUtil.createVector();
	private float[] myAirCt = CtvUtil.createVector();

	public TownHousePart(String name, float distance) {
		super(name);
		setDistance(distance);
	}

	@Override
	protected void doInit() {
		// The house is made in init, so attach, detach, play and dispose need init first.
		myHouse = new House(getLandscape());
		doCreateRooms();
	}

	protected abstract void doCreateRooms();

	/**
	 * A room lit through the windows of the given clip names.
	 */
	protected Room addRoom(String name, int type, String... windowNames) {
		Room room = myHouse.getRoomFactory().createRoom(name, type);
		for (String windowName : windowNames) {
			room.addChild(new Window(room, windowName));
		}
		return room;
	}

	/**
	 * The room's street door; people enter it at (x, y) of the street, in vector units.
	 */
	protected Door addDoor(Room room, float x, float y) {
		float s = getVectorScale();
		Door door = new Door(room);
		// Scaled from vector units to the screen units of the content.
		door.enterScreenPoint = new Point(x * s, y * s);
		// E.g. vector scale 0.5 gives 2.5, cut to a radius of 2.
		door.enterRadius = (int) (5 * s);
		door.openSoundName = "door_open";
		door.closeSoundName = "door_close";
		room.addChild(door);
		return door;
	}

	@Override
	protected void doAttach() {
		myHouse.attach(getContentDob());
		// Takes the part's current play state, since doPlay reaches it only on change.
		myHouse.setPlay(isPlay());
		update();
	}

	@Override
	protected void doDetach() {
		myHouse.detach();
	}

	@Override
	protected void doDispose() {
		myHouse.dispose();
	}

	@Override
	protected void doPlay(boolean value) {
		myHouse.setPlay(value);
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		// The time of day decides who is awake, so every moment change counts.
		if (delta.all || delta.light || delta.day || delta.momentModelDelta != null) update();
	}

	private void update() {
		// Both transforms are filled before updateLight takes them with the ambient luminance.
		stageModel.findColorTransform(myCt, myDistance);
		stageModel.findColorTransform(myAirCt, myDistance, "light");
		// The hour is set before the light, as it decides which rooms are awake.
		myHouse.setRealHour(stageModel.moment.getLocalRealHour());
		myHouse.updateLight(myCt, myAirCt, stageModel.light.findAmbientLightLuminance());

		DisplayObject snow = myHouse.getSnowMc();
		if (snow != null) {
			boolean winter = RsUtil.equal(stageModel.getDay().getSeasonId(), SeasonMap.SEASON_WINTER);
			// Snow shows only in winter and is coloured only then.
			snow.setVisible(winter);
			if (winter) setDistanceColorTransform(snow, myDistance, "snow");
		}
	}
}
