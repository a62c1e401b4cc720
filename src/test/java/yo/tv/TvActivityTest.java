package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v17.leanback.widget.VerticalGridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;

/**
 * The TV front starts with its navigation listing the user's locations, home first; opening the
 * navigation puts focus on the selected location and back closes it; search goes to the
 * location server of the YoServer setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {
	private static final String LONDON = "2643743";
	private static final String MOSCOW = "524901";
	private static final String SYDNEY = "2147714";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		// AppHost.setUp starts the local HTTP server the app's requests go to; it is stopped after
		// each test.
		myServer = AppHost.setUp();
		// a TV has no touch screen: focus moves with the remote's keys
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
	}

	@After
	public void tearDown() {
		// Stops at once, without waiting for open exchanges.
		myServer.stop(0);
	}

	@Test
	public void navigationListsTheLocations() throws Exception {
		AppHost.loadInfo(LONDON);
		AppHost.loadInfo(MOSCOW);
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		locationManager.add(LONDON);
		locationManager.add(MOSCOW);
		// Moscow is home and so listed first, though London was added first.
		locationManager.setHomeId(MOSCOW);
		locationManager.setSelectedId(LONDON);
		locationManager.apply();

		ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class).setup();
		TvActivity activity = controller.get();
		TvRootFragment root = (TvRootFragment) activity.getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
		App app = root.getTvFragment().getApp();
		NavigationFragment navigation = root.myNavigationFragment;
		VerticalGridView list = navigation.getLocationList();
		assertRows(navigation, "Moscow", "London");

		// as the user can, once the landscape shows
		waitForStart(app);
		assertTrue(app.getView().screen instanceof TvScreen);
		root.openNavigation();
		// Lets the navigation's opening finish before focus is checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(root.myShowingNavigation);
		// Row 1 is London, the selected location, not the home row.
		assertTrue(list.getChildAt(1).isFocused());
		assertSame(list.getChildAt(1), navigation.getSelectedLocationView());

		activity.onBackPressed();
		assertFalse(root.myShowingNavigation);

		// search asks the location server that the YoServer setting names, in the app's language
		root.openSearchActivity();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoServer.geti().locationServerUrl, search.getStringExtra(TvSearchFragment.EXTRA_SERVER_URL));
		assertEquals(RsLocale.getLocaleLang(RsLocale.getLocale()), search.getStringExtra(TvSearchFragment.EXTRA_LANGUAGE));
		// Ends the activity's life cycle before tearDown stops the server.
		controller.pause().stop().destroy();
	}

	@Test
	public void theRowMenuMovesTheFocusedLocationDownAndUp() throws Exception {
		AppHost.loadInfo(LONDON);
		AppHost.loadInfo(SYDNEY);
		AppHost.loadInfo(MOSCOW);
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		locationManager.add(MOSCOW);
		locationManager.add(LONDON);
		locationManager.add(SYDNEY);
		locationManager.setHomeId(MOSCOW);
		locationManager.setSelectedId(LONDON);
		locationManager.apply();
		ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class).setup();
		TvRootFragment root = (TvRootFragment) controller.get().getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
		waitForStart(root.getTvFragment().getApp());
		NavigationFragment navigation = root.myNavigationFragment;
		// the navigation opens with the focus on the selected row, London
		root.openNavigation();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

		// Down on the focused London row swaps it with Sydney below; the selection stays on
		// London.
		navigation.myLocationMenu.downButton.performClick();
		ShadowLooper.idleMainLooper();
		assertRows(navigation, "Moscow", "Sydney", "London");
		assertEquals(LONDON, locationManager.getSelectedId());
		navigation.myLocationMenu.upButton.performClick();
		ShadowLooper.idleMainLooper();
		// Up swaps it back above Sydney; home stays first.
		assertRows(navigation, "Moscow", "London", "Sydney");
		assertEquals(LONDON, locationManager.getSelectedId());
		controller.pause().stop().destroy();
	}

	private static void waitForStart(App app) throws InterruptedException {
		// A one-element array, so the anonymous listener can set it.
		final boolean[] started = new boolean[1];
		app.onAfterStart.add(new EventListener() {
			@Override
			public void onEvent(Event e) {
				started[0] = true;
			}
		});
		// 30 s, in nanoseconds.
		long end = System.nanoTime() + 30000000000L;
		while (!started[0] && System.nanoTime() < end) {
			// Each round advances 100 ms of looper time and sleeps 10 ms of real time, so the
			// app's background loading progresses.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue("the app did not start", started[0]);
	}

	private static void assertRows(NavigationFragment navigation, String... names) {
		VerticalGridView list = navigation.getLocationList();
		assertEquals(names.length, list.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.name_view)).getText().toString());
		}
	}
}
