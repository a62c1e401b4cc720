package yo.daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

/**
 * The daydream, once attached to its window, runs the app in the daydream's role (which shows
 * home), starts it when dreaming starts and lets it go when the dream ends.
 */
@RunWith(RobolectricTestRunner.class)
public class YoDreamServiceTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
		AppHost.loadInfo(LONDON);
		AppHost.loadInfo(SAINT_PETERSBURG);
		LocationInfo london = LocationInfoCollection.geti().get(LONDON);
		london.setLandscape("com.yowindow.town");
		london.apply();
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.addFirstAutoDetectedLocation(london);
		manager.add(SAINT_PETERSBURG);
		manager.setSelectedId(SAINT_PETERSBURG);
		manager.apply();
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	@Test
	public void runsTheAppInItsRoleAndLetsItGo() throws Exception {
		YoDreamService service = Robolectric.buildService(YoDreamService.class).create().get();
		// The system gives the dream a window of its own (an activity's); this one plays it.
		Activity window = Robolectric.buildActivity(Activity.class).setup().get();
		ReflectionHelpers.setField(service, "mWindow", window.getWindow());
		service.onAttachedToWindow();

		AppInDaydream app = ReflectionHelpers.getField(service, "myApp");
		assertEquals(2, app.getRole());
		assertNotNull(service.findViewById(R.id.banner_container));
		assertSame(service.findViewById(R.id.main_relative_layout), app.getView().glView.getParent());

		final boolean[] started = {false};
		app.onAfterStart.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				started[0] = true;
			}
		});
		service.onDreamingStarted();
		for (int i = 0; i < 300 && !started[0]; i++) {
			idle(100);
		}
		assertTrue("the app started", started[0]);
		assertNotNull(app.getView().screen);
		assertEquals(Location.ID_HOME, Host.geti().getModel().getLocationManager().getSelectedId());
		assertEquals(LONDON, app.getModel().getLocation().getResolvedId());

		service.onDreamingStopped();
		catchUp(app);
		service.onDetachedFromWindow();
		assertNull(ReflectionHelpers.getField(service, "myApp"));
		assertNull(app.glThreadController);
		// what was queued for the app before finds it gone
		idle(1000);
	}

	@Test
	public void theTestActivityPreloadsTheAppSoThatItStarts() throws Exception {
		ActivityController<DreamTestActivity> controller = Robolectric.buildActivity(DreamTestActivity.class).setup();
		DreamTestActivity activity = controller.get();
		App app = ReflectionHelpers.getField(activity, "myApp");

		final boolean[] started = {false};
		app.onAfterStart.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				started[0] = true;
			}
		});
		for (int i = 0; i < 300 && !started[0]; i++) {
			idle(100);
		}
		assertTrue("the app started", started[0]);
		assertSame(activity.findViewById(R.id.main_relative_layout), app.getView().glView.getParent());
		assertNotNull(app.getView().screen);
		assertEquals(SAINT_PETERSBURG, app.getModel().getLocation().getResolvedId());

		controller.pause().stop().destroy();
		assertNull(ReflectionHelpers.getField(activity, "myApp"));
		// what was queued for the app before finds it gone
		idle(1000);
	}

	/**
	 * Lets the GL thread, which runs in real time, do what was queued on it so far.
	 */
	private static void catchUp(AppInDaydream app) throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		app.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				latch.countDown();
			}
		});
		for (int i = 0; i < 100 && !latch.await(50, TimeUnit.MILLISECONDS); i++) {
			idle(100);
		}
		assertTrue("the GL thread answers", latch.getCount() == 0);
	}

	private static void idle(long ms) throws InterruptedException {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		Thread.sleep(10);
	}
}
