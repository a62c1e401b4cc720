package rs.lib.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.PixiRenderer;

/**
 * A button on a stage, touched through the renderer as the surface view touches it.
 */
@RunWith(RobolectricTestRunner.class)
public class RsButtonTest {
	private PixiRenderer myRenderer;
	private RsButton myButton;
	private int myActionCount = 0;

	@Before
	public void setUp() {
		// The system context is set up before any renderer or control is made.
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		// There is no surface view; touches go straight to the renderer.
		myRenderer = new PixiRenderer(null);
		myButton = new RsButton();
		myButton.setSize(100, 40);
		myButton.setX(10);
		myButton.setY(10);
		myButton.onAction.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				myActionCount++;
			}
		});
		myRenderer.stage.addChild(myButton);
		// Validated so the size and position apply before the first touch.
		myButton.validate();
	}

	private void touch(int action, float x, float y) {
		// Pointer index 0. The button covers x 10..110 and y 10..50, so x 300 is off it.
		myRenderer.setTouchPoint(MotionEvent.obtain(0, 0, action, x, y, 0), 0);
	}

	@Test
	public void pressFollowsTheFingerAndReleaseOnTheButtonIsATap() {
		touch(MotionEvent.ACTION_DOWN, 50, 30);
		assertTrue(myButton.isPressed());
		// Sliding off unpresses the button without ending the gesture, and sliding back presses it
		// again.
		touch(MotionEvent.ACTION_MOVE, 300, 30);
		assertFalse(myButton.isPressed());
		touch(MotionEvent.ACTION_MOVE, 60, 30);
		assertTrue(myButton.isPressed());
		touch(MotionEvent.ACTION_UP, 60, 30);
		assertFalse(myButton.isPressed());
		assertEquals(1, myActionCount);

		// Released away from the button: no tap.
		touch(MotionEvent.ACTION_DOWN, 50, 30);
		// An UP off the button releases it with no action.
		touch(MotionEvent.ACTION_UP, 300, 30);
		assertFalse(myButton.isPressed());
		assertEquals(1, myActionCount);

		// A disabled button stays up and does nothing.
		myButton.setEnabled(false);
		touch(MotionEvent.ACTION_DOWN, 50, 30);
		assertFalse(myButton.isPressed());
		touch(MotionEvent.ACTION_UP, 50, 30);
		assertEquals(1, myActionCount);
	}

	@Test
	public void minTouchSizeWidensTheTouchAreaAroundTheButton() {
		// 40 high at y 10: the bounds end at 50, and a touch height of 80 reaches 20 further.
		touch(MotionEvent.ACTION_DOWN, 50, 60);
		touch(MotionEvent.ACTION_UP, 50, 60);
		assertEquals(0, myActionCount);

		// No validate is needed. With an 80 touch height the area reaches y 70, so y 60 is on it.
		myButton.minTouchHeight = 80;
		touch(MotionEvent.ACTION_DOWN, 50, 60);
		assertTrue(myButton.isPressed());
		touch(MotionEvent.ACTION_UP, 50, 60);
		assertEquals(1, myActionCount);
	}
}
