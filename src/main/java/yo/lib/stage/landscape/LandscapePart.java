package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.sound.RsSoundManager;
import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A node of a landscape's tree of parts. A part drives one display object: the child of its
 * parent's content that has the part's name (a container is made and added when the content
 * has none, below the sibling named by the second constructor argument if it is given; a part
 * without a name takes its parent's content as its own).
 * <p>
 * Life of a part: doInit() when it gets its landscape, doContributePreloadTask() while the
 * landscape preloads, doStart() once before its first attach, then doAttach()/doDetach() while
 * the landscape shows it, with doStageModelChange(), doPlay(), doLayout() and
 * doReflectParallax() in between, and doDispose() at the end. Children attach after their parent
 * and detach before it.
 */
public class LandscapePart {
	public YoStageModel stageModel;
	/**
	 * Where a display object that the part makes for itself goes, in vector units of the land.
	 */
	public float vectorX = Float.NaN;
	public float vectorY = Float.NaN;

	protected String myName;
	protected String myBelowName;
	protected Landscape myLandscape;
	protected LandscapePart myParent;
	protected ArrayList<LandscapePart> myChildren = new ArrayList<LandscapePart>();
	protected DisplayObject myDob;
	/**
	 * Distance in meters for the air colour transforms.
	 */
	protected float myDistance = 0;
	protected float myParallaxDistance = Float.NaN;
	/**
	 * Parallax distance for the vertical shift only; NaN to use myParallaxDistance.
	 */
	protected float myYParallaxDistance = Float.NaN;
	protected boolean myIsStarted = false;
	/**
	 * Public: the parts' load listeners read it.
	 */
	public boolean myIsAttached = false;
	private boolean myIsDisposed = false;
	private float myDobX;
	private float myDobY;

	public LandscapePart() {
		this(null, null);
	}

	public LandscapePart(String name) {
		this(name, null);
	}

	public LandscapePart(String name, String belowName) {
		myName = name;
		myBelowName = belowName;
	}

	public void add(LandscapePart part) {
		part.myParent = this;
		myChildren.add(part);
		// A part added to an initialised tree is initialised at once, and attached at once when
		// its parent is attached and its content ready.
		if (myLandscape != null) part.init(myLandscape);
		if (myIsAttached && isContentReady()) part.attach();
	}

	public void remove(LandscapePart part) {
		// Detached before it leaves the tree, so its doDetach() still sees its parent.
		if (part.myIsAttached) part.detach();
		myChildren.remove(part);
		part.myParent = null;
	}

	public void dispose() {
		if (myIsDisposed) return;
		if (myIsAttached) detach();
		// Last child first; each child's dispose() takes it out of myChildren through remove(),
		// which ends the loop.
		while (myChildren.size() != 0) {
			myChildren.get(myChildren.size() - 1).dispose();
		}
		// doDispose() runs after the part is detached and its children are gone, and before it
		// leaves its parent.
		doDispose();
		if (myParent != null) myParent.remove(this);
		myIsDisposed = true;
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	public Landscape getLandscapeHost() {
		return myLandscape;
	}

	public float getVectorScale() {
		return myLandscape.getVectorScale();
	}

	public RsSoundManager getSoundManager() {
		return stageModel.soundManager;
	}

	public DisplayObject getDob() {
		return myDob;
	}

	/**
	 * The container that holds what the part shows and its children's display objects; null
	 * when the part's display object is not a container.
	 */
	public DisplayObjectContainer getContentDob() {
		return myDob instanceof DisplayObjectContainer ? (DisplayObjectContainer) myDob : null;
	}

	public float getDistance() {
		return myDistance;
	}

	public void setDistance(float distance) {
		myDistance = distance;
	}

	public void setParallaxDistance(float distance) {
		myParallaxDistance = distance;
		if (myIsAttached) reflectParallax();
	}

	public boolean isAttached() {
		return myIsAttached;
	}

	public boolean isPlay() {
		// False while detached, whatever the landscape's play.
		return myIsAttached && myLandscape.isContentPlay();
	}

	/**
	 * Tints the display object as a thing at the distance; a null colour group is "ground".
	 */
	public void setDistanceColorTransform(DisplayObject dob, float distance) {
		setDistanceColorTransform(dob, distance, null);
	}

	public void setDistanceColorTransform(DisplayObject dob, float distance, String colorGroup) {
		float[] ctv = dob.requestColorTransform();
		if (colorGroup == null) stageModel.findColorTransform(ctv, distance);
		else stageModel.findColorTransform(ctv, distance, colorGroup);
		dob.applyColorTransform();
	}

	/**
	 * Offers an event (e.g. "spawnAirplane") to this part and then its children, until one
	 * handles it.
	 */
	public boolean specialEvent(String event) {
		if (doSpecialEvent(event)) return true;
		int n = myChildren.size();
		for (int i = 0; i < n; i++) {
			if (myChildren.get(i).specialEvent(event)) return true;
		}
		return false;
	}

	public void layout() {
		if (!myIsAttached) return;
		doLayout();
		// Walks a copy, so a part may add or remove children from within doLayout().
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.layout();
		}
	}

	public void reflectParallax() {
		if (!myIsAttached) return;
		doReflectParallax();
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.reflectParallax();
		}
	}

	void init(Landscape landscape) {
		myLandscape = landscape;
		// stageModel is set before doInit(); a parent's doInit() runs before its children's.
		stageModel = landscape.getStageModel();
		doInit();
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.init(landscape);
		}
	}

	void contributePreloadTask(CompositeTask task, YoStage stage) {
		doContributePreloadTask(task, stage);
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.contributePreloadTask(task, stage);
		}
	}

	protected void attach() {
		if (myIsAttached) return;
		myDob = findDob();
		if (myDob != null) {
			// The position its content gave: parallax shifts are added to it, and detach() puts it
			// back.
			myDobX = myDob.getX();
			myDobY = myDob.getY();
		}
		myIsAttached = true;
		// doStart() runs once, before the first doAttach().
		if (!myIsStarted) {
			myIsStarted = true;
			doStart();
		}
		doAttach();
		// With no parallax distance the display object stays where the content put it.
		if (!Float.isNaN(myParallaxDistance)) doReflectParallax();
		// Children attach after doAttach(), so they find content it made.
		if (isContentReady()) attachChildren();
	}

	protected void detach() {
		if (!myIsAttached) return;
		// Children detach first, last to first, the reverse of attach.
		detachChildren();
		doDetach();
		// Restored so the next attach records the unshifted place, not a shifted one.
		if (myDob != null && !Float.isNaN(myParallaxDistance)) {
			myDob.setX(myDobX);
			myDob.setY(myDobY);
		}
		myIsAttached = false;
		// findDob() runs again on the next attach.
		myDob = null;
	}

	/**
	 * Whether the children's display objects can be found; a part whose content comes later
	 * attaches its children itself then.
	 */
	protected boolean isContentReady() {
		return true;
	}

	protected void attachChildren() {
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.attach();
		}
	}

	protected void detachChildren() {
		for (int i = myChildren.size() - 1; i >= 0; i--) {
			myChildren.get(i).detach();
		}
	}

	void stageModelChange(YoStageModelDelta delta) {
		// A detached part skips the call for its whole subtree.
		if (!myIsAttached) return;
		doStageModelChange(delta);
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.stageModelChange(delta);
		}
	}

	void play(boolean value) {
		if (!myIsAttached) return;
		doPlay(value);
		for (LandscapePart child : new ArrayList<LandscapePart>(myChildren)) {
			child.play(value);
		}
	}

	private DisplayObject findDob() {
		// The root part's parent content is the Landscape itself.
		DisplayObjectContainer parentContent = myParent == null ? myLandscape : myParent.getContentDob();
		// Without a name the part shares its parent's content.
		if (myName == null || parentContent == null) return parentContent;
		DisplayObject dob = parentContent.getChildByName(myName);
		if (dob != null) return dob;

		DisplayObjectContainer container = new DisplayObjectContainer();
		container.name = myName;
		float s = getVectorScale();
		// Vector units to art pixels; NaN leaves the coordinate at 0.
		if (!Float.isNaN(vectorX)) container.setX(vectorX * s);
		if (!Float.isNaN(vectorY)) container.setY(vectorY * s);
		DisplayObject below = myBelowName == null ? null : parentContent.getChildByName(myBelowName);
		// Inserting at the sibling's index puts the new container behind it.
		if (below != null) parentContent.addChildAt(container, parentContent.children.indexOf(below));
		else parentContent.addChild(container);
		return container;
	}

	protected void doInit() {
	}

	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
	}

	protected void doStart() {
	}

	protected void doAttach() {
	}

	protected void doDetach() {
	}

	protected void doDispose() {
	}

	protected void doPlay(boolean value) {
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
	}

	protected void doLayout() {
	}

	/**
	 * Shifts the display object from where its content put it, by the landscape's parallax at the
	 * part's parallax distance.
	 */
	protected void doReflectParallax() {
		if (myDob == null || Float.isNaN(myParallaxDistance)) return;
		Point v = myLandscape.projectParallax(myParallaxDistance);
		float dx = v.x;
		float dy = v.y;
		// Only the vertical shift takes the other distance; dx stays from myParallaxDistance.
		if (!Float.isNaN(myYParallaxDistance)) dy = myLandscape.projectParallax(myYParallaxDistance).y;
		myDob.setX(myDobX + dx);
		myDob.setY(myDobY + dy);
	}

	protected boolean doSpecialEvent(String event) {
		return false;
	}
}
