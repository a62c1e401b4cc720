package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.display.RsBox;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * The picture in front of the sky: a tree of LandscapeParts under a root part (this box) with the
 * land (LandPart) in it. A subclass builds its parts in doInit(); their art is preloaded by the
 * task that createPreloadTask() gives, and the parts are attached while the landscape is on a
 * stage. The land stands on the landscape's bottom, scaled to cover its width and at least
 * MIN_LAND_HEIGHT_RATIO of its height, though no more than keeps the land's sky levels on the
 * screen; when it is wider it scrolls with the stage's scroll ratio. Parts at a parallax distance
 * shift as the device tilts and the land scrolls.
 */
public class Landscape extends RsBox {
	/**
	 * The share of the stage's height that the land covers at least.
	 */
	private static final float MIN_LAND_HEIGHT_RATIO = 0.6f;
	/**
	 * The parallax shift at infinity, in land units, for a tilt of one radian.
	 */
	private static final float PARALLAX_SHIFT_PER_RADIAN = 200;

	public LandscapeInfo info;
	/**
	 * Depth (z) units per meter, for the air colour of actors.
	 */
	public float pixelsPerMeter = 1;
	/**
	 * Dispatched after each layout.
	 */
	public Signal onResize = new Signal();
	public Signal onContentErrorChange = new Signal();
	/**
	 * Dispatched with a LandscapeHostEvent to ask the host for an action.
	 */
	public Signal onHostEvent = new Signal();

	protected YoStage myYoStage;
	protected LandscapePart myRootPart;
	protected LandPart myLandPart;
	protected boolean myIsContentPlay = false;

	private boolean myIsPlay = false;
	private boolean myIsOnStage = false;
	private Exception myContentError;
	private float myVectorScale = 1;
	private float myLandScale = 1;
	private float myParallaxFocalLength = 1;
	private float myParallaxDistanceToLand = 1000;
	private float myParallaxPercentOfScroll = 0;
	private float myScrollOffset = 0;
	private Point myTempPoint = new Point();

	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The root part passes the change down only through attached parts.
			myRootPart.stageModelChange((YoStageModelDelta) ((DeltaEvent) e).delta);
		}
	};

	private EventListener onInfoChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			LandscapeInfoDelta delta = (LandscapeInfoDelta) ((DeltaEvent) e).delta;
			// Only a horizon level change is handled here.
			if (delta.horizonLevel) {
				myLandPart.setSkyHorizonLevel(info.getHorizonLevel());
				myLandPart.apply();
			}
		}
	};

	/**
	 * Called by the load task, before the preload.
	 */
	public void init(YoStage stage, LandscapeInfo info) {
		myYoStage = stage;
		this.info = info;
		myRootPart = new LandscapePart();
		myLandPart = new LandPart();
		myRootPart.init(this);
		// The root already has its landscape, so add() initialises the land at once and doInit()
		// can use getLand().
		myRootPart.add(myLandPart);
		doInit();
		// Listeners are added last; doDispose() removes both, so a landscape stays subscribed to
		// the stage model until it is disposed.
		getStageModel().onChange.add(onStageModelChange);
		info.onChange.add(onInfoChange);
	}

	/**
	 * The task that loads what the parts show; it finishes before the landscape is selected.
	 */
	public Task createPreloadTask(YoStage stage) {
		CompositeTask task = new CompositeTask();
		task.setName("Landscape preload, id=" + info.getId());
		myRootPart.contributePreloadTask(task, stage);
		return task;
	}

	public YoStage getYoStage() {
		return myYoStage;
	}

	public YoStageModel getStageModel() {
		return myYoStage.getStageModel();
	}

	public LandPart getLand() {
		return myLandPart;
	}

	/**
	 * Pixels of the art per vector unit that parts give their positions in; the art is drawn at
	 * vector size.
	 */
	public float getVectorScale() {
		return myVectorScale;
	}

	/**
	 * The scale that the land is shown at.
	 */
	public float getLandScale() {
		return myLandScale;
	}

	public boolean isContentPlay() {
		return myIsContentPlay;
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		updateContentPlay();
	}

	public Exception getContentError() {
		return myContentError;
	}

	public void setContentError(Exception error) {
		if (myContentError == error) return;
		myContentError = error;
		onContentErrorChange.dispatch(null);
	}

	public void dispatchHostEvent(LandscapeHostEvent e) {
		onHostEvent.dispatch(e);
	}

	/**
	 * Offers the event (e.g. "amelie", "spawnAirplane") to the parts; true when one handled it.
	 */
	public boolean specialEvent(String event) {
		return myRootPart.specialEvent(event);
	}

	/**
	 * Applies the info's pending change, then lays out now.
	 */
	@Override
	public void apply() {
		// The info first, so its change events reach the land before the layout.
		info.apply();
		super.apply();
	}

	/**
	 * How far, in land units, a thing at the distance is shifted relative to the land by the
	 * device's tilt and the land's scroll; things beyond the land follow the eye, nearer ones go
	 * against it. The point is reused.
	 */
	public Point projectParallax(float distance) {
		Point rotation = myYoStage.getParallaxRotation();
		// k is 0 at the land's distance (no shift), 1 at infinity and negative nearer: with the
		// land at 1000, a thing at 2000 gets 0.5 and one at 500 gets -1. A distance of 0 divides
		// by zero.
		float k = 1 - myParallaxDistanceToLand / distance;
		float shift = PARALLAX_SHIFT_PER_RADIAN * myParallaxFocalLength * myVectorScale;
		// With myParallaxPercentOfScroll 0 the scroll does not shift the thing.
		myTempPoint.x = k * (shift * (float) Math.tan(rotation.x) - myParallaxPercentOfScroll * myScrollOffset);
		myTempPoint.y = k * shift * (float) Math.tan(rotation.y);
		return myTempPoint;
	}

	/**
	 * Adds the actor to the container in front of the actors that are farther and behind the
	 * nearer ones.
	 */
	public void nestAtDistance(DisplayObjectContainer container, LandscapeActor actor, float distance) {
		ArrayList<DisplayObject> children = container.children;
		int n = children.size();
		// Children run far to near; the actor goes before the first nearer actor, passing over
		// other children, or on top when none is nearer. A NaN distance never compares as nearer.
		for (int i = 0; i < n; i++) {
			DisplayObject child = children.get(i);
			if (child instanceof LandscapeActor && ((LandscapeActor) child).distance < distance) {
				container.addChildAt(actor, i);
				return;
			}
		}
		container.addChild(actor);
	}

	protected void setParallaxFocalLength(float value) {
		myParallaxFocalLength = value;
	}

	protected void setParallaxDistanceToLand(float value) {
		myParallaxDistanceToLand = value;
	}

	protected void setParallaxPercentOfScroll(float value) {
		myParallaxPercentOfScroll = value;
	}

	protected void doInit() {
	}

	protected void doContentPlay(boolean play) {
		myRootPart.play(play);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		// Parts attach before the layout and the play, both of which skip detached parts.
		myRootPart.attach();
		myIsOnStage = true;
		invalidate();
		updateContentPlay();
	}

	@Override
	protected void doStageRemoved() {
		// Play stops while the parts are still attached, so they get doPlay(false) before
		// detaching.
		myIsOnStage = false;
		updateContentPlay();
		myRootPart.detach();
		super.doStageRemoved();
	}

	@Override
	protected void doBeforeChildrenDispose() {
		// Parts are disposed before the display children they drive.
		myRootPart.dispose();
	}

	@Override
	protected void doDispose() {
		getStageModel().onChange.remove(onStageModelChange);
		info.onChange.remove(onInfoChange);
	}

	@Override
	protected void doLayout() {
		LandPart land = myLandPart;
		DisplayObject landDob = land.getDob();
		float landWidth = land.getWidth();
		float landHeight = land.getHeight();
		// Until the land has a display object and a size there is no layout and no onResize.
		if (landDob == null || landWidth <= 0 || landHeight <= 0) return;

		// Covers the width and at least 60% of the height: a 1000x800 stage and a 2000x1000 land
		// give max(0.5, 0.48) = 0.5.
		float scale = Math.max(myWidth / landWidth, myHeight * MIN_LAND_HEIGHT_RATIO / landHeight);
		// The land's top may be cut, but the sky levels it names must stay on the screen.
		float topLevel = Float.NaN;
		// Sky levels are in vector units; they are turned into art pixels to match landHeight.
		if (land.getSkyHorizonLevel() != -1) topLevel = land.getSkyHorizonLevel() * myVectorScale;
		if (land.getSkyLevelRange() != null) {
			float start = land.getSkyLevelRange().getStart() * myVectorScale;
			topLevel = Float.isNaN(topLevel) ? start : Math.min(topLevel, start);
		}
		if (!Float.isNaN(topLevel) && topLevel < landHeight) {
			// The land from topLevel down must fit the height: height 800, land height 1000 and
			// topLevel 400 cap the scale at 800 / 600 = 1.33. This cap wins over covering the
			// width, which can leave the land narrower than the stage.
			scale = Math.min(scale, myHeight / (landHeight - topLevel));
		}
		myLandScale = scale;

		float freeWidth = myWidth - landWidth * scale;
		// freeWidth is negative when the land is wider; ratio 0 aligns the land's left edge, 1 its
		// right edge.
		float x = freeWidth * myYoStage.getScrollXRatio();
		// The shift from centred, in land units: freeWidth -400 at ratio 0 gives 200 / scale, at
		// 0.5 gives 0.
		myScrollOffset = (x - freeWidth / 2) / scale;
		landDob.setScaleX(scale);
		landDob.setScaleY(scale);
		landDob.setX(x);
		// The land's bottom sits on the stage's bottom.
		landDob.setY(myHeight - landHeight * scale);

		myRootPart.layout();
		// After myScrollOffset is set, which projectParallax() reads.
		myRootPart.reflectParallax();
		onResize.dispatch(null);
	}

	private void updateContentPlay() {
		boolean contentPlay = myIsPlay && myIsOnStage;
		// doContentPlay() runs only when the combined state changes.
		if (myIsContentPlay == contentPlay) return;
		myIsContentPlay = contentPlay;
		doContentPlay(contentPlay);
	}
}
