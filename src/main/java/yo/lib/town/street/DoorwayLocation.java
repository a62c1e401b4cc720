/*
 * Represents a building door as a street entrance. add() moves a man into the door's own display
 * with a little random spread. It creates DoorwayScript instances for walking in and out, and
 * mirrors the busy flag onto the door.
 */
package yo.lib.town.street;

import rs.lib.D;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.Point;
import rs.lib.script.Script;

import yo.lib.town.house.Door;
import yo.lib.town.man.DoorwayScript;
import yo.lib.town.man.Man;

public class DoorwayLocation extends EntranceLocation {
	public Door door;

	public DoorwayLocation(Door door, String id, Street street) {
		this.door = door;
		if(door == null) D.severe("door is null");
		this.id = id;
		road = street;
		// The entrance's x comes from the door's enter point.
		if(door != null) x = door.enterScreenPoint.x;
	}

	@Override
	public String toString() {
		return "Doorway, x=" + x + ", door=" + door + ", road=" + road + ", id=" + id;
	}
	
	@Override
	public void add(Man man) {
		if(door == null) D.severe("door is null");
		man.setOutside(false);
		man.getManBody().selectArmature("Front");
		// 2 * (0.5 - random) falls in the range -1 to 1, so the man lands within one enterRadius
		// on either side of the door point.
		myTempPoint.x = (float) (door.enterScreenPoint.x + door.enterRadius * 2 * (0.5-Math.random()));
		myTempPoint.y = door.enterScreenPoint.y;
		// The point is in street-content coordinates. It goes through global space into the door
		// clip's local space, because the man becomes a child of the door.
		Point globalPoint = DisplayUtil.localToGlobal(man.getStreetLife().getContentDob(), myTempPoint);
		Point localPoint = DisplayUtil.globalToLocal(door.getCurrentMc(), globalPoint);
		man.setX(localPoint.x);
		man.setY(localPoint.y);
		
		door.addActor(man);
		
		man.setDirection(4);
		
		setBusy(true);
		man.setBigThreat(true);
	}
	
	@Override
	public Script createEnterScript(Man man) {
		man.setDirection(3);
		DoorwayScript script = new DoorwayScript(man, this);
		// z2 is the man's current depth.
		script.z2 = man.getZ();
		
		return script;
	}
	
	@Override
	public Script createExitScript(Man man, float z) {
		man.setOutside(false);
		man.setDirection(4);
		DoorwayScript script = new DoorwayScript(man, this);
		// A NaN z means no depth was requested, so the man steps out to a random depth on the
		// street.
		script.z2 = Float.isNaN(z) ? ((Street)road).randomiseZ() : z;
		return script;
	}

	@Override
	public void setBusy(boolean isBusy) {
		super.setBusy(isBusy);
		// The door's busy state always follows the entrance's state.
		door.setBusy(isBusy);
	}

	
}
