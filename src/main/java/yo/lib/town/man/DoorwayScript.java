/*
 * Moves a man through a house door, with the direction chosen by his direction at start. Direction
 * 3 walks him to the door's enter point, reparents him into the door and finishes as ENTERED after
 * 2 s. Direction 4 waits 100 ms inside the door, moves him onto the street, walks him to z2 and
 * finishes as EXITED. Each walk is a ManVerticalWalkScript sub-script whose finish signal drives
 * the next step. The doorway stays busy while the script runs, and exit callers must set z2 before
 * start.
 */
package yo.lib.town.man;

import alroRel.Armature;

import rs.lib.D;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Point;

import yo.lib.town.house.Door;
import yo.lib.town.street.DoorwayLocation;

public class DoorwayScript extends ManScript {

	public static final int WALK = 2;
	public static final int ENTERING = 3;
	public static final int ENTERED = 4;
	public static final int IDLE_EXIT = 5;
	public static final int EXITED = 6;
	/**
	 * z1 is computed in doStart from the door's enter point; z2 comes from the caller for the exit
	 * walk; NaN means unset.
	 */
	public float z2 = Float.NaN;
	public float z1 = Float.NaN;
	
	EventListener onWalkFinish = new EventListener(){

		@Override
		public void onEvent(Event e) {
			myWalkScript.onFinishSignal.remove(onWalkFinish);
			// A cancelled walk stops here, and the doorway script is not finished.
			if(myWalkScript.isCancelled())
				return;
				
			int dir = myMan.getDirection();
			
			if(dir == 3) {
				myMan.setZ(z1 + 2f);
				myState = ENTERING;
				myMan.setOutside(false);
				myEnteringTimer = 0f;
				// Converts his position to the door clip's coordinates, so reparenting keeps him
				// at the same screen spot.
				Point globalPos = DisplayUtil.localToGlobal(getActor(), myTempPoint);
				Point localPos = DisplayUtil.globalToLocal(myDoor.getCurrentMc(), globalPos);
				getActor().setDobX(localPos.x);
				getActor().setDobY(localPos.y);
				if(myMan.getStreetLife().isChild(myMan))
					myMan.getStreetLife().removeActor(myMan);
				myDoor.addActor(myMan);
				myDoor.setOpened(false);
				
			} else {
				// The exit walk ends at z2; finishing here fires the owner's finish signal.
				myMan.setZ(z2);
				myState = EXITED;
				myMan.getBody().stopAnimation();
				myMan.setOutside(true);
				myDoor.setOpened(false);
				finish();
			}
		}
	};
	
	int myState = 0;
	
	float myEnteringTimer = 0f;
	private float myExitingTimer = 0f;
	Point myTempPoint = new Point();
	private DoorwayLocation myDoorway;
	Door myDoor;
	private Armature myArmature;
	ManVerticalWalkScript myWalkScript;
	
	public DoorwayScript(Man man, DoorwayLocation doorwayLocation) {
		super(man);
		myDoorway = doorwayLocation;
		myDoor = myDoorway.door;
	}

	@Override
	protected void doStart() {
		if(myDoorway.isBusy())	D.severe("DoorwayScript.doStart(), the door is busy");
		if(!myDoor.isAttached())	throw new RuntimeException("door is not attached, man.disposed=" + myMan.isDisposed() + ", house.attached=" + myDoor.getHouse().isAttached());

		// Busy is set here and cleared in doFinish.
		myDoorway.setBusy(true);
		myMan.setBigThreat(true);
		myDoor.setOpened(true );
		myMan.getBody().setAnimationName("walk");
		int dir = myMan.getDirection();
		
		if(dir == 3) {
			myMan.setOutside(true);
		
			float doorTargetScreenDy = myDoor.enterScreenPoint.y;
			// The projector turns the door's screen Y into the z that the walk targets.
			float targetZ = myMan.projector.getZForScreenY(doorTargetScreenDy);
			z1 = targetZ;
			myWalkScript = new ManVerticalWalkScript(myMan);
			myWalkScript.checkTargetOnTick = true;
			myWalkScript.setTargetX(myMan.getX());
			myWalkScript.setTargetZ(myMan.projector.getZForScreenY(myDoor.enterScreenPoint.y));
			myState = WALK;
			myWalkScript.onFinishSignal.add(onWalkFinish);
			runSubScript(myWalkScript);
		}

		// Direction 4: he starts inside the door with the "Front" armature and stands still, and
		// doTick waits 100 ms before walking him out.
		if(myMan.getDirection() == 4) {
			myArmature = myMan.getBody().selectArmature("Front");
			myExitingTimer = 0f;
			myState = IDLE_EXIT;
			myMan.setOutside(false);
			myMan.getBody().stopAnimation();
			myMan.getBody().setPlay(false);
		}
		
		myMan.updateZSpeed();
	}

	@Override
	protected void doFinish() {
		if(!myDoorway.isBusy())	D.severe("DoorwayScript.doStart(), the door is NOT busy");

		if(myIsCancelled) return;
		
		myDoorway.setBusy(false);
		myMan.setBigThreat(false);
		if(myDoor.isOpened()) {
			if(myMan.isDisposed()) {
				myDoor.setOpened(false);
			}
		}
		// ENTERED is reached only after the entering delay in doTick.
		if(myState == ENTERED) {
			myMan.exited();
		}
	}

	@Override
	protected void doTick(float timeSpan) {
		
		// Once the door is disposed, the tick does nothing.
		if(myDoor.isDisposed()) {
			D.severe("DoorwayScript.doTick(), the door is already disposed");
			return;
		}
		
		if(myState == ENTERING){ 
			myEnteringTimer += timeSpan;
			// The door keeps him for 2000 ms after he reaches it.
			if(myEnteringTimer > 2000){
				myState = ENTERED;
				myDoor.removeActor(myMan);
				finish();
			}
		}
		
		if(myState == IDLE_EXIT){
			myExitingTimer += timeSpan;
			if(myExitingTimer > 100){
				myState = WALK;
				myMan.setOutside(true);
				// Converts from his current parent to the street content's coordinates, then
				// reparents. Y is reset to 0 and z is taken from the screen Y, so he stands on the
				// street where he was drawn.
				myTempPoint.x = myMan.getX();
				myTempPoint.y = myMan.getY();
				Point parentManPoint = DisplayUtil.localToGlobal(myMan.parent, myTempPoint);
				Point localPos = DisplayUtil.globalToLocal(myMan.getStreetLife().getContentDob(), parentManPoint);
				myDoor.removeActor(myMan);
				myMan.getStreetLife().addActor(myMan);
				myMan.setScreenX(localPos.x);
				myMan.setY(0);
				myMan.setZ(myMan.projector.getZForScreenY(localPos.y));
				myMan.setDirection(4);
				myWalkScript = new ManVerticalWalkScript(myMan);
				myWalkScript.checkTargetOnTick = true;
				myWalkScript.setTargetX(myMan.getX());
				myWalkScript.setTargetZ(z2 );
				myWalkScript.onFinishSignal.add(onWalkFinish);
				runSubScript(myWalkScript);
			}
		}
	}

	@Override
	protected void doPlay(boolean play) {
		if(!myMan.isDisposed()) {
			// The body animates only while walking or entering, and only when play is on.
			boolean value = play && ((myState == WALK) || (myState == ENTERING));
			myMan.getBody().setPlay(value);
		}
	}

	public int getState() {
        return myState;
    }

	public Door getDoor() {
		return myDoor;
	}
}
