/*
 * Tints a café front at distance 225 by whether the café room light of the given House3Line1 is
 * on. While attached it listens to that light's onSwitch and recomputes on each switch, as well as
 * on all or light changes. When lit, it uses the air "light" tint, otherwise the ground tint.
 */
package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Stage;

import yo.lib.landscape.town.firstLine.House3Line1;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class CafePart extends LandscapePart {
	private EventListener onRoomSwitch = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			update();
		}
	};
	private House3Line1 myHouse;

	public CafePart(String name, House3Line1 h) {
		super(name);
		myHouse = h;
	}

	@Override
	protected void doInit() {
		setDistance(225);
	}

	@Override
	protected void doAttach() {
		// The listener is added on attach and removed on detach, so switches are only followed
		// while attached.
		myHouse.getCafeRoom().light.onSwitch.add(onRoomSwitch);
		update();
	}

	@Override
	protected void doDetach() {
		myHouse.getCafeRoom().light.onSwitch.remove(onRoomSwitch);
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all) update();
		else if (delta.light) updateLight();
	}

	final void update() {
		updateLight();
	}
	
	private void updateLight() {
		boolean on = myHouse.getCafeRoom().light.on;
		DisplayObject dob = getDob();
		// Uses the thread's shared stage vectors v, v1 and v2 as scratch instead of fields, so
		// they hold these values only until other code reuses them.
		float[] groundCtv = Stage.getThreadInstance().v;
		float[] airCtv = Stage.getThreadInstance().v1;
		stageModel.findColorTransform(groundCtv, 225);
		stageModel.findColorTransform(airCtv, 225, "light");
		if (dob instanceof DisplayObjectContainer) {
			// When the content has a "snow" child, the snow gets its own tint (air when lit, snow
			// when dark), and the main tint moves from the whole object to its "body" child.
			DisplayObject dob2 = getContentDob().getChildByName("snow");
			if (dob2 != null) {
				if (on) {
					dob2.setColorTransform(airCtv);
				} else {
					float[] snowCtv = Stage.getThreadInstance().v2;
					stageModel.findColorTransform(snowCtv, 225, "snow");
					dob2.setColorTransform(snowCtv);
				}
				dob = getContentDob().getChildByName("body");
			}
		}
		if (on) 
			dob.setColorTransform(airCtv);
		else
			dob.setColorTransform(groundCtv);
	}
	
}
