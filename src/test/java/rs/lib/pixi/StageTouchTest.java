package rs.lib.pixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Touches given to the renderer, as the surface view gives them, reach the top-most interactive
 * node under them through moved, scaled and rotated containers.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTouchTest {
	private PixiRenderer myRenderer;
	private DisplayObjectContainer myPanel;
	private Quad myButton;
	private ArrayList<String> myLog = new ArrayList<String>();

	@Before
	public void setUp() {
		myRenderer = new PixiRenderer(null);
		// Sizes the renderer to 800 x 600 before any touch.
		myRenderer.onSurfaceChanged(null, 800, 600);
		Stage stage = myRenderer.stage;
		// The stage's handler sets transparent; the false of the button and cover keeps the touch
		// from nodes below them.
		log(stage, "stage", true);

		// Panel at (100, 50), twice the size: the button's local 40x20 at (10, 10) covers
		// x 120..200, y 70..110 on the stage.
		myPanel = new DisplayObjectContainer();
		myPanel.setX(100);
		myPanel.setY(50);
		myPanel.setScaleX(2);
		myPanel.setScaleY(2);
		stage.addChild(myPanel);

		myButton = new Quad();
		myButton.setSize(40, 20);
		myButton.setX(10);
		myButton.setY(10);
		myButton.setInteractive(true);
		myPanel.addChild(myButton);
		log(myButton, "button", false);
	}

	private void log(final DisplayObject dob, final String name, final boolean transparent) {
		dob.onMotion.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				RsMotionEvent e = (RsMotionEvent) event;
				// ':out' marks an event the node receives while the touch isn't over it.
				myLog.add(name + ":" + e.getActionId() + (dob.isHit() ? "" : ":out"));
				// Set per event in the handler; false stops the touch going further down.
				e.transparent = transparent;
			}
		});
	}

	private void touch(int action, float x, float y) {
		myRenderer.setTouchPoint(MotionEvent.obtain(0, 0, action, x, y, 0), 0);
	}

	private void assertLog(String... entries) {
		ArrayList<String> expected = new ArrayList<String>();
		for (String entry : entries) expected.add(entry);
		assertEquals(expected, myLog);
		myLog.clear();
	}

	@Test
	public void tapReachesTheNestedNodeThroughScaleAndPosition() {
		// The Quad's world matrix maps its unit square: [0] = 40 * 2 = 80 and [4] = 20 * 2 = 40;
		// the translation is [2] = 100 + 2 * 10 = 120 and [5] = 50 + 2 * 10 = 70.
		float[] m = myButton.getWorldTransform();
		assertEquals(80, m[0], 1e-4);
		assertEquals(120, m[2], 1e-4);
		assertEquals(40, m[4], 1e-4);
		assertEquals(70, m[5], 1e-4);

		// On the button: it keeps the touch from the stage.
		touch(MotionEvent.ACTION_DOWN, 199, 109);
		touch(MotionEvent.ACTION_UP, 199, 109);
		// Action ids are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel.
		assertLog("button:0", "button:1");

		// Inside the panel, just off the button: only the stage.
		touch(MotionEvent.ACTION_DOWN, 201, 90);
		touch(MotionEvent.ACTION_UP, 201, 90);
		assertLog("stage:0", "stage:1");

		// Hidden or not interactive, the button takes nothing.
		myPanel.setVisible(false);
		// Neither down has an up; only the stage logs each one.
		touch(MotionEvent.ACTION_DOWN, 150, 90);
		myPanel.setVisible(true);
		myButton.setInteractive(false);
		touch(MotionEvent.ACTION_DOWN, 150, 90);
		assertLog("stage:0", "stage:0");
	}

	@Test
	public void topMostNodeGoesFirstAndTransparentPassesTheTouchOn() {
		// A cover over the button's right half, added later so drawn on top.
		Quad cover = new Quad();
		cover.setSize(20, 20);
		cover.setX(30);
		cover.setY(10);
		cover.setInteractive(true);
		myPanel.addChild(cover);
		log(cover, "cover", false);

		// The cover's local 20x20 at (30, 10) spans x 160..200 on the stage, so 190 is on both
		// nodes and 130 is on the button only.
		touch(MotionEvent.ACTION_DOWN, 190, 90);
		touch(MotionEvent.ACTION_UP, 190, 90);
		assertLog("cover:0", "cover:1");

		touch(MotionEvent.ACTION_DOWN, 130, 90);
		assertLog("button:0");

		// A transparent cover lets the button under it have the touch too.
		cover.onMotion.removeAll();
		log(cover, "cover", true);
		touch(MotionEvent.ACTION_DOWN, 190, 90);
		assertLog("cover:0", "button:0");
	}

	@Test
	public void nodesThatTookTheDownFollowTheGestureAnywhere() {
		touch(MotionEvent.ACTION_DOWN, 150, 90);
		touch(MotionEvent.ACTION_MOVE, 500, 500);
		touch(MotionEvent.ACTION_MOVE, 160, 80);
		touch(MotionEvent.ACTION_UP, 500, 500);
		// The button took the down, so it gets every move and the up, marked out while the touch
		// is off it.
		assertLog("button:0", "button:2:out", "button:2", "button:1:out");

		// A drag on the panel takes the gesture from the nodes inside it.
		touch(MotionEvent.ACTION_DOWN, 150, 90);
		// After the drag the button gets a cancel (3) instead of the up.
		myPanel.dragged();
		touch(MotionEvent.ACTION_UP, 150, 90);
		assertLog("button:0", "button:3:out");
	}

	@Test
	public void rotationAndPivotComposeDownTheTree() {
		// A quarter turn about the panel's local (10, 10), which stays at (300, 300).
		myPanel.setScaleX(1);
		myPanel.setScaleY(1);
		myPanel.setX(300);
		myPanel.setY(300);
		myPanel.setPivotX(10);
		myPanel.setPivotY(10);
		// About the pivot, local (x, y) turns to (-y, x), so the button covers x 280..300 and y
		// 300..340.
		myPanel.setRotation((float) (Math.PI / 2));

		// The button's local 40x20 runs down from (300, 300) and 20 to the left.
		assertTrue(myButton.hitTest(290, 330));
		assertFalse(myButton.hitTest(310, 330));
		assertFalse(myButton.hitTest(290, 345));

		touch(MotionEvent.ACTION_DOWN, 285, 335);
		assertLog("button:0");
	}
}
