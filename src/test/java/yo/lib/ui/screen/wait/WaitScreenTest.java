package yo.lib.ui.screen.wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.RsSystemContext;
import rs.lib.font.FontStyle;
import rs.lib.pixi.PixiRenderer;

import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

/**
 * The wait screen on a stage fades in and out over fadeIntervalSec and tells each fade's
 * callback when it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitScreenTest {
	/**
	 * Each finish callback appends "name success" here, so the order and the result of every fade
	 * can be checked as one string.
	 */
	private ArrayList<String> myCalls = new ArrayList<String>();

	@Before
	public void setUp() {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
	}

	private WaitScreen.FinishCallback callback(final String name) {
		return new WaitScreen.FinishCallback() {
			@Override
			public void onFinish(boolean success) {
				myCalls.add(name + " " + success);
			}
		};
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void showsThenCallsItsFinishCallback() throws Exception {
		PixiRenderer renderer = new PixiRenderer(null);
		// Gives the stage 800x600; the screen added to it takes that size when validated.
		renderer.onSurfaceChanged(null, 800, 600);
		WaitScreen screen = new WaitScreen();
		screen.fadeIntervalSec = 0.3f;
		screen.mediumFontStyle = new FontStyle("sans-serif", 36);
		screen.smallFontStyle = new FontStyle("sans-serif", 30);
		screen.setLocationManager(new LocationManager(RuntimeEnvironment.getApplication()));
		renderer.stage.addChild(screen);

		// the page with the location being loaded, in the middle of the whole stage
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"2643743\", \"name\": \"London\", \"country\": \"GB\", \"lat\": 51.50853, \"lon\": -0.12574, \"tz\": \"Europe/London\"}"));
		ProgressWaitPage page = screen.requestProgressPage();
		screen.setPage(page);
		page.setLocationId("2643743");
		screen.validate();
		assertEquals(800, screen.getWidth(), 0);
		assertEquals(600, screen.getHeight(), 0);
		assertTrue(page.getWidth() > 0);
		// The page is centred and floored to a whole pixel: a page 301 wide gives floor(499 / 2) =
		// 249.
		assertEquals(Math.floor((800 - page.getWidth()) / 2), page.getX(), 0);

		// it starts shown; a fade-out hides it when it is over
		assertTrue(screen.isVisible());
		screen.fadeOut(callback("out"));
		// 150 ms is half of the 0.3 s fade, so no callback yet and alpha strictly between 0 and 1;
		// the next 200 ms passes the 300 ms end.
		idle(150);
		assertTrue(myCalls.isEmpty());
		assertTrue(screen.getAlpha() > 0 && screen.getAlpha() < 1);
		idle(200);
		assertEquals("[out true]", myCalls.toString());
		assertFalse(screen.isVisible());

		// a fade-in shows it at once and is over at full alpha
		screen.fadeIn(callback("in"));
		assertTrue(screen.isVisible());
		idle(350);
		assertEquals("[out true, in true]", myCalls.toString());
		assertEquals(1, screen.getAlpha(), 0);

		// a fade cut short by another fade, or by showing at once, reports false
		screen.fadeOut(callback("out2"));
		// 100 ms in, the fade-out is still running, so the fade-in cuts it and its callback is
		// told false at once, before any idling.
		idle(100);
		screen.fadeIn(callback("in2"));
		assertEquals("[out true, in true, out2 false]", myCalls.toString());
		screen.instantFadeIn();
		assertEquals("[out true, in true, out2 false, in2 false]", myCalls.toString());
		assertTrue(screen.isVisible());
		assertEquals(1, screen.getAlpha(), 0);
	}
}
