package rs.lib.pixi;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.controls.UiFocusManager;
import rs.lib.controls.UiManager;
import rs.lib.event.Signal;
import rs.lib.font.FontAtlas;

/**
 * Root of the display tree drawn by a renderer, as large as its surface. It routes touches to the
 * interactive nodes under them and keys to the focused control.
 */
public class Stage extends DisplayObjectContainer {
	/**
	 * Each thread has its own stage, so each GL thread finds the stage it renders.
	 */
	private static ThreadLocal<Stage> ourThreadInstance = new ThreadLocal<Stage>();

	/**
	 * The stage of the GL thread that calls this.
	 */
	public static Stage getThreadInstance() {
		return ourThreadInstance.get();
	}

	static void setThreadInstance(Stage stage) {
		ourThreadInstance.set(stage);
	}

	public PixiRenderer renderer;
	public Signal onResize = new Signal();
	/**
	 * Scratch color transform vectors for code running on the stage's thread.
	 */
	public float[] v = CtvUtil.createVector();
	public float[] v1 = CtvUtil.createVector();
	public float[] v2 = CtvUtil.createVector();

	private int myWidth = 0;
	private int myHeight = 0;
	private int myBackgroundColor = 0;
	private UiManager myUiManager;
	private FontAtlas myFontAtlas = new FontAtlas();
	private int myLastDrawCount = 0;
	private int myLastTotalQuadCount = 0;

	/**
	 * The nodes that took the current gesture, top-most first.
	 */
	private ArrayList<DisplayObject> myMotionTargets = new ArrayList<DisplayObject>();
	private RsMotionEvent myLastMotion;

	public Stage(PixiRenderer renderer) {
		this.renderer = renderer;
		// The root is its own stage; nodes compare their stage with it to tell whether they are
		// still on it.
		stage = this;
		// With hitTest() always true, the stage is always collected, and last, since a node is
		// added after its children.
		myIsInteractive = true;
		myUiManager = new UiManager(this);
	}

	@Override
	protected void doDispose() {
		myUiManager.dispose();
		myUiManager = null;
		myMotionTargets.clear();
	}

	public int getWidth() {
		return myWidth;
	}

	public int getHeight() {
		return myHeight;
	}

	public boolean isPortraitOrientation() {
		return myHeight > myWidth;
	}

	void setSize(int width, int height) {
		// Listeners hear of a resize only when a side really changes.
		if (myWidth == width && myHeight == height) return;
		myWidth = width;
		myHeight = height;
		onResize.dispatch(null);
	}

	public void setBackgroundColor(int color) {
		myBackgroundColor = color;
	}

	public UiManager getUiManager() {
		return myUiManager;
	}

	public FontAtlas getFontAtlas() {
		return myFontAtlas;
	}

	public int getLastDrawCount() {
		return myLastDrawCount;
	}

	public int getLastTotalQuadCount() {
		return myLastTotalQuadCount;
	}

	/**
	 * The stage covers its whole surface.
	 */
	@Override
	public boolean hitTest(float x, float y) {
		return true;
	}

	/**
	 * One frame: brings every world transform up to date and counts the quads that would be drawn,
	 * and the draw calls, one per run of quads sharing a texture.
	 */
	void render() {
		updateTransform();
		myLastTotalQuadCount = 0;
		myLastDrawCount = 0;
		// Cleared so the first quad of a frame always counts as a new draw.
		myLastBaseTexture = null;
		countQuads(this);
	}

	private BaseTexture myLastBaseTexture;

	private void countQuads(DisplayObject dob) {
		// A hidden or fully transparent node hides its whole subtree, so none of its children are
		// counted.
		if (!dob.myIsVisible || dob.myWorldAlpha == 0) return;
		BaseTexture baseTexture = null;
		boolean isQuad = false;
		// Quad is checked before Sprite, which it extends; it has no texture and counts with a
		// null base texture. A Sprite counts only when it has a texture.
		if (dob instanceof Quad) {
			isQuad = true;
		} else if (dob instanceof Sprite) {
			Texture texture = ((Sprite) dob).getTexture();
			isQuad = texture != null;
			if (isQuad) baseTexture = texture.getBaseTexture();
		}
		if (isQuad) {
			myLastTotalQuadCount++;
			// A draw starts whenever the base texture differs from the previous quad's in tree
			// order: sprites on A, A, B, A make 4 quads in 3 draws.
			if (myLastDrawCount == 0 || baseTexture != myLastBaseTexture) myLastDrawCount++;
			myLastBaseTexture = baseTexture;
		}
		if (dob instanceof DisplayObjectContainer) {
			ArrayList<DisplayObject> children = ((DisplayObjectContainer) dob).children;
			int n = children.size();
			for (int i = 0; i < n; i++) {
				countQuads(children.get(i));
			}
		}
	}

	/**
	 * A touch goes to the interactive nodes under it, top-most first, until one leaves the event's
	 * transparent flag false; the stage itself is the last of them. The nodes that took the down
	 * get the rest of the gesture, wherever it moves.
	 */
	void dispatchMotion(RsMotionEvent e) {
		// Kept so cancelMotionInside() can build a cancel from it.
		myLastMotion = e;
		int action = e.getActionId();
		if (action == RsMotionEvent.ACTION_DOWN) {
			// A down starts a new gesture and drops the old targets.
			myMotionTargets.clear();
			collectMotionTargets(this, e.getX(), e.getY());
		}

		// A copy, since handlers may change myMotionTargets while the event is dispatched.
		DisplayObject[] targets = myMotionTargets.toArray(new DisplayObject[myMotionTargets.size()]);
		for (int i = 0; i < targets.length; i++) {
			DisplayObject target = targets[i];
			// A node may leave the stage or the gesture while the event is on its way.
			if (target.stage != this || !myMotionTargets.contains(target)) continue;
			// Tells the handler whether the touch is over the node now, as moves can leave it.
			target.myIsHit = target.hitTest(e.getX(), e.getY());
			e.transparent = false;
			target.onMotion.dispatch(e);
			if (!e.transparent) {
				if (action == RsMotionEvent.ACTION_DOWN) {
					// The nodes underneath never saw the down, so they don't get the gesture.
					int index = myMotionTargets.indexOf(target);
					// Only the targets after this one in the list, those underneath, are dropped.
					while (myMotionTargets.size() > index + 1) {
						myMotionTargets.remove(myMotionTargets.size() - 1);
					}
				}
				break;
			}
		}

		// An up or a cancel ends the gesture, after the targets have had it.
		if (action == RsMotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			myMotionTargets.clear();
			myLastMotion = null;
		}
	}

	private void collectMotionTargets(DisplayObject dob, float x, float y) {
		if (!dob.myIsVisible) return;
		if (dob instanceof DisplayObjectContainer) {
			ArrayList<DisplayObject> children = ((DisplayObjectContainer) dob).children;
			// The last child is on top, so going from the end, with each node added after its
			// children, lists the top-most first.
			for (int i = children.size() - 1; i >= 0; i--) {
				collectMotionTargets(children.get(i), x, y);
			}
		}
		// Interactivity is checked per node, so a container that is not interactive still lets its
		// children be collected.
		if (dob.myIsInteractive && dob.hitTest(x, y)) myMotionTargets.add(dob);
	}

	/**
	 * The targets inside the container, not the container itself, get a cancel and leave the
	 * gesture.
	 */
	void cancelMotionInside(DisplayObjectContainer container) {
		if (myLastMotion == null) return;
		// A copy of the last event, recycled at the end, so the event handlers saw is not changed.
		MotionEvent cancel = MotionEvent.obtain(myLastMotion.getMotionEvent());
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		RsMotionEvent e = new RsMotionEvent(cancel, myLastMotion.getTime());
		DisplayObject[] targets = myMotionTargets.toArray(new DisplayObject[myMotionTargets.size()]);
		for (int i = 0; i < targets.length; i++) {
			DisplayObject target = targets[i];
			if (target == container || !isInside(target, container)) continue;
			// Removed before dispatch, so this node gets nothing more from the gesture.
			myMotionTargets.remove(target);
			target.myIsHit = false;
			target.onMotion.dispatch(e);
		}
		cancel.recycle();
	}

	private static boolean isInside(DisplayObject dob, DisplayObjectContainer container) {
		while (dob != null) {
			// A node counts as inside itself; cancelMotionInside() skips the container on its own.
			if (dob == container) return true;
			dob = dob.parent;
		}
		return false;
	}

	/**
	 * The focused control gets the key first; a select key pressed on it is also its action. Keys
	 * it leaves move the focus. Returns whether the key was consumed.
	 */
	public boolean onKeyEvent(KeyEvent event, long timestamp) {
		RsKeyEvent e = new RsKeyEvent(event);
		UiFocusManager focusManager = myUiManager.getFocusManager();
		DisplayObject focus = focusManager.getFocus();
		if (focus != null) {
			focus.doKeyEvent(e);
			// Only the first press counts as an action, not a repeat or a release.
			if (!e.consumed && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0
				&& isSelectKey(event.getKeyCode())) {
				focus.doKeyAction(e);
			}
		}
		// The focus manager sees only the keys the focus left, and every key when nothing has
		// focus.
		if (!e.consumed) e.consumed = focusManager.onKeyEvent(e);
		return e.consumed;
	}

	private static boolean isSelectKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
			|| keyCode == KeyEvent.KEYCODE_ENTER
			|| keyCode == KeyEvent.KEYCODE_BUTTON_A
			|| keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR;
	}
}
