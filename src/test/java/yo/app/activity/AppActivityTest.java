package yo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.unit.UnitManager;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.app.view.AppGLSurfaceView;
import yo.host.Host;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.weather.model.Weather;

/**
 * The main screen on a phone that is in Sydney: its first start finds the home there and shows
 * Sydney's weather from the server replacement (stubs/server/data/weather/2147714.json: 24 °C).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppActivityTest {
	private static final String SYDNEY = "2147714";
	private static final String NEW_YORK = "5128581";

	private HttpServer myServer;
	private String myUnitSystemId;
	private ActivityController<AppActivity> myController;

	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
		myUnitSystemId = UnitManager.geti().getUnitSystem().getId();
		UnitManager.geti().selectUnitSystem("metric");
		Context context = RuntimeEnvironment.getApplication();
		android.location.Location position = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		position.setLatitude(-33.87);
		position.setLongitude(151.21);
		position.setTime(System.currentTimeMillis());
		position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
	}

	@After
	public void tearDown() {
		if (myController != null) myController.pause().stop().destroy();
		UnitManager.geti().selectUnitSystem(myUnitSystemId);
		myServer.stop(0);
	}

	@Test
	public void startFindsTheHomeAndShowsItsWeather() throws Exception {
		App app = start().getApp();

		LocationManager manager = Host.geti().getModel().getLocationManager();
		assertEquals(SYDNEY, manager.getHomeId());
		assertEquals(Location.ID_HOME, manager.getSelectedId());
		assertEquals(SYDNEY, app.getModel().getLocation().getResolvedId());
		assertEquals(24, app.getModel().getMomentModel().weather.temperature.getValue(), 0.01);
		ArrayList<String> texts = AppHost.findTexts(app);
		assertTrue(texts.toString(), texts.contains("24\u00b0"));
		assertTrue(texts.toString(), texts.contains("Sydney"));
	}

	@Test
	public void overflowMenuOffersItsItemsAndUpdateWeatherReloads() throws Exception {
		AppActivity activity = start();
		OverflowMenuController menu = activity.getOverflowMenuController();
		menu.open();
		ArrayList<String> titles = new ArrayList<String>();
		for (OverflowMenuController$Item item : menu.myItems) {
			titles.add(item.title);
		}
		assertEquals(Arrays.asList("Update Weather", "Location Properties", "Settings", "Share", "Rate YoWindow", "Report issue"), titles);
		ListView list = (ListView) menu.myPopupWindow.getContentView().findViewById(R.id.list);
		assertEquals(titles.size(), list.getAdapter().getCount());

		Location location = activity.getApp().getModel().getLocation();
		Weather before = location.weather.current.weather;
		int position = titles.indexOf("Update Weather");
		list.performItemClick(list.getAdapter().getView(position, null, list), position, OverflowMenuController.ID_UPDATE_WEATHER);
		assertNull("the menu closes", menu.myPopupWindow);
		for (int i = 0; i < 300 && location.weather.current.weather == before; i++) idle();
		assertNotSame(before, location.weather.current.weather);
		assertEquals(24, location.weather.current.weather.temperature.getValue(), 0.01);
	}

	@Test
	public void shareWritesTheScreenshotAndOffersIt() throws Exception {
		AppActivity activity = start();
		File file = new File(Environment.getExternalStorageDirectory(), "yowindow_screenshot.jpg");
		file.delete();

		activity.shareWithPermission();
		Intent chooser = null;
		for (int i = 0; i < 100 && (chooser = shadowOf(activity).getNextStartedActivity()) == null; i++) idle();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.length() > 0);
	}

	@Test
	public void tutorialAdvancesThroughItsSteps() throws Exception {
		final App app = start().getApp();
		assertFalse(OptionsGeneral.isTutorialComplete());
		waitForText(app, "Swipe the screen to see weather changes over time");

		// swipes to the right move the time on, hours each; the step wants a few of them
		String liveText = "Press the 'LIVE' button to return to current time";
		for (int i = 0; i < 8 && !AppHost.findTexts(app).contains(liveText); i++) {
			swipe(app.getView().glView);
		}
		waitForText(app, liveText);

		app.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				app.getMomentController().goLive();
			}
		});
		waitForText(app, "Watch weather with pleasure");
		assertTrue(OptionsGeneral.isTutorialComplete());
		// the last step's text stays a while and then fades out, in the GL thread's real time
		for (int i = 0; i < 100 && AppHost.findTexts(app).contains("Watch weather with pleasure"); i++) {
			idle();
			Thread.sleep(100);
		}
		assertFalse(AppHost.findTexts(app).contains("Watch weather with pleasure"));
	}

	@Test
	public void aUnitSystemChosenInTheSettingsReachesTheHud() throws Exception {
		App app = start().getApp();
		// the Units screen applies the choice on the main thread as it is left
		UnitManager.geti().selectUnitSystem("us");
		waitForText(app, "75\u00b0");
		UnitManager.geti().selectUnitSystem("metric");
		waitForText(app, "24\u00b0");
	}

	@Test
	public void openIntentShowsAListedLocationWhoseInfoIsNotLoaded() throws Exception {
		App app = start().getApp();
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.add(NEW_YORK);
		manager.apply();
		// what a widget of New York sends (WidgetController.launchApp)
		myController.newIntent(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).setAction("open").putExtra("locationId", NEW_YORK));
		waitForText(app, "New York City");
		assertEquals(NEW_YORK, app.getModel().getLocation().getResolvedId());
	}

	/**
	 * Starts the main screen and runs the looper until it shows the weather.
	 */
	private AppActivity start() throws Exception {
		myController = Robolectric.buildActivity(AppActivity.class).setup();
		App app = myController.get().getApp();
		for (int i = 0; i < 600 && !isShown(app); i++) idle();
		assertTrue("the main screen shows", isShown(app));
		return myController.get();
	}

	private static boolean isShown(App app) {
		return app.getView().screen != null && app.getModel().getMomentModel().weather.have && !app.getView().waitScreen.isVisible();
	}

	private static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(10);
	}

	private static void waitForText(App app, String text) throws Exception {
		ArrayList<String> texts = AppHost.findTexts(app);
		for (int i = 0; i < 100 && !texts.contains(text); i++) {
			idle();
			texts = AppHost.findTexts(app);
		}
		assertTrue(texts.toString(), texts.contains(text));
	}

	/**
	 * A finger drawn across the middle of the screen from its left to its right side, a move
	 * every 20 ms.
	 */
	private static void swipe(AppGLSurfaceView view) throws InterruptedException {
		long downTime = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float x = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < 8; i++) {
			x += view.getWidth() * 0.1f;
			view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
			Thread.sleep(20);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Thread.sleep(300);
		idle();
	}
}
