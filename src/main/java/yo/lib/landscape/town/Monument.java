/*
 * A town monument that hides while new-year garlands show and gains an AngelPart child on notable
 * date 2. update replaces the statue part only when the wanted statue id changes. The "sweeper"
 * clip shows only when there are neither garlands nor a statue. Snow and ground tints at 225 go to
 * the visible sweeper and the base. updateLight reads myStatueMc, so update must run before it.
 */
package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RsUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class Monument extends LandscapePart {
	public static final float DISTANCE = 270;
	private DisplayObject myStatueMc;
	private LandscapePart myStatuePart;
	
	private EventListener onGarlandsVisibleChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			update();
		}
	};
	private String myStatueId = null;
	
	public Monument(String name) {
		super(name);
	}
	
	@Override
	protected void doInit() {
		setDistance(DISTANCE);
	}

	@Override
	protected void doAttach() {
		update();
		stageModel.newYearMonitor.onGarlandsVisibleChange.add(onGarlandsVisibleChange);
	}

	@Override
	protected void doDetach() {
		stageModel.newYearMonitor.onGarlandsVisibleChange.remove(onGarlandsVisibleChange);
	}
	
	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.day) 	update();
		else if (delta.light) updateLight();
	}

	final void update() {
		getDob().setVisible(!stageModel.newYearMonitor.getShowGarlands());
		String statueId = stageModel.getDay().isNotableDate(2) ? "angel" : null;
		// Example: on date 2 the id becomes "angel" after null, so a new AngelPart is added; when
		// the id returns to null, the old part is disposed and cleared.
		if (!RsUtil.equal(myStatueId, statueId)) {

		AngelPart statuePart = null;
		myStatueId = statueId;
		if (RsUtil.equal(statueId, "angel")) {
			statuePart = new AngelPart("angel");
		} 
		// A freshly created AngelPart never equals the old one, so any id change replaces the
		// part.
		if (myStatuePart != statuePart) {
			if (myStatuePart != null) {
				myStatuePart.dispose();
			}
			myStatuePart = statuePart;
			if (statuePart != null) {
				add(statuePart);
			}
			
		}
		
		}
		
		DisplayObject sweeper = getContentDob().getChildByName("sweeper");
		sweeper.setVisible(!stageModel.newYearMonitor.getShowGarlands() && myStatuePart == null);
		// myStatueMc always ends up as the sweeper, whose visibility decides whether it gets
		// tinted.
		myStatueMc = sweeper;
		
		updateLight();
	}

	private void updateLight() {
		if (myStatueMc.isVisible()) {
			updateLightForPart(myStatueMc);
		}
		updateLightForPart(getContentDob().getChildByName("base"));
	}

	/**
	 * If the object is a container with a "snow" child, the snow gets the snow tint and its "body"
	 * child the ground tint; otherwise the whole object gets the ground tint.
	 */
	private void updateLightForPart(DisplayObject dob) {
		DisplayObject dob2 = null;
		if (dob instanceof DisplayObjectContainer) {
			dob2 = ((DisplayObjectContainer)dob).getChildByName("snow");
		}
		if (dob2 != null) {
			float[] ctv = dob2.requestColorTransform();
			stageModel.findColorTransform(ctv, 225, "snow");
			dob2.applyColorTransform();
			dob = ((DisplayObjectContainer)dob).getChildByName("body");
		}
		float[] ctv = dob.requestColorTransform();
		stageModel.findColorTransform(ctv, 225, "ground");
		dob.applyColorTransform();
	}

	
	
}
