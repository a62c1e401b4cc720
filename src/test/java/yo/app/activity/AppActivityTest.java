package yo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.android.deskclock.AlarmHelper;
import com.android.deskclock.provider.Alarm;
import com.sun.net.httpserver.HttpServer;

import rs.lib.controls.RsControl;
import rs.lib.json.JsonUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.unit.UnitManager;

import yo.app.App;
import yo.app.AppHost;
import yo.app.BuildConfig;
import yo.app.R;
import yo.app.provider.YoAppContentProvider;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.screen.AlarmPromptController;
import yo.app.view.screen.Header;
import yo.host.Host;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsInspector;
import yo.host.ui.LandscapeOrganizerActivity;
import yo.host.ui.location.organizer.LocationOrganizerActivity;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.host.ui.location.properties.StationListActivity;
import yo.host.ui.options.SettingsActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.model.Weather;

/**
 * The main screen on a phone that is in Sydney: its first start finds the home there and shows
 * Sydney's weather from the server replacement (stubs/server/data/weather/2147714.json: 24 °C).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppActivityTest {
	private static final String SYDNEY = "2147714";
	private static final String SAINT_PETERSBURG = "498817";
	private static final String NEW_YORK = "5128581";
	private static final String LONDON = "2643743";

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
	public void backClosesTheMainScreen() throws Exception {
		AppActivity activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		myController.pause().stop().destroy();
		myController = null;
		// the options saved at the close reach no stage that is gone
		for (int i = 0; i < 10; i++) idle();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void overflowMenuOffersItsItemsAndUpdateWeatherReloads() throws Exception {
		AppActivity activity = start();
		OverflowMenuController menu = activity.getOverflowMenuController();
		menu.open();
		ArrayList<String> titles = new ArrayList<String>();
		for (OverflowMenuController.Item item : menu.myItems) {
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
	public void overflowMenuOpensAgainAfterATouchOutsideIt() throws Exception {
		OverflowMenuController menu = start().getOverflowMenuController();
		menu.open();
		PopupWindow popup = menu.myPopupWindow;
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
		menu.open();
		assertTrue(menu.myPopupWindow.isShowing());
	}

	/**
	 * On the start's screen, where the text of a long location name reaches under the buttons.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachHeaderButtonTakesTheTapsAtItsCentre() throws Exception {
		AppHost.setHome(SAINT_PETERSBURG);
		OptionsGeneral.setTutorialComplete(true);
		final AppActivity activity = start();
		final Header[] header = new Header[1];
		AppHost.runOnGlThread(activity.getApp(), new Runnable() {
			@Override
			public void run() {
				for (DisplayObject child : activity.getApp().getView().screen.getTopHud().children) {
					if (child instanceof Header) header[0] = (Header) child;
				}
			}
		});

		AppHost.tap(activity.getApp(), header[0].overflowButton);
		OverflowMenuController menu = activity.getOverflowMenuController();
		for (int i = 0; i < 50 && menu.myPopupWindow == null; i++) idle();
		assertNotNull("the menu opens", menu.myPopupWindow);
		assertNull(shadowOf(activity).getNextStartedActivity());
		AppHost.tap(activity.getApp(), header[0].landscapeButton);
		assertEquals(LandscapeOrganizerActivity.class.getName(), waitForStartedActivity(activity).getComponent().getClassName());
		AppHost.tap(activity.getApp(), header[0].getTitle());
		assertEquals(LocationOrganizerActivity.class.getName(), waitForStartedActivity(activity).getComponent().getClassName());
	}

	/**
	 * The start's screen; the first alarm rings with vibration and a label, the second without.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ringingAlarmPromptsOnTheScreenWithItsLabelAndVibration() throws Exception {
		Robolectric.setupContentProvider(YoAppContentProvider.class, BuildConfig.AUTHORITY);
		AppActivity activity = start(setAlarm("Wake up", true));
		App app = activity.getApp();
		AlarmPromptController prompt = app.getView().screen.getAlarmPromptController();
		waitForText(app, "Wake up");
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		DisplayObjectContainer buttons = (DisplayObjectContainer) ((DisplayObjectContainer) prompt.getView()).getChildAt(1);
		for (DisplayObject button : buttons.children) {
			float[] bounds = AppHost.getStageBounds(app, (RsControl) button);
			assertTrue(Arrays.toString(bounds), bounds[0] >= 0 && bounds[1] >= 0
					&& bounds[2] <= app.getView().getStage().getWidth() && bounds[3] <= app.getView().getStage().getHeight());
		}

		AppHost.tap(app, (RsControl) buttons.getChildAt(1));
		for (int i = 0; i < 50 && shadowOf(vibrator).isVibrating(); i++) idle();
		assertFalse(prompt.isRunning());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse("dismissed", Alarm.getAlarms(activity.getContentResolver()).get(0).enabled);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		myController.newIntent(setAlarm("", false));
		for (int i = 0; i < 50 && !prompt.isRunning(); i++) idle();
		idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		AppHost.tap(app, (RsControl) buttons.getChildAt(0));
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) idle();
		assertTrue("snoozed", activity.isFinishing());
	}

	@Test
	public void setAsDaydreamInTheSettingsOpensTheDaydreamSettings() throws Exception {
		AppActivity activity = start();
		activity.openOptionsActivity();
		Intent options = shadowOf(activity).getNextStartedActivityForResult().intent;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, options).setup().get();
		// Settings > Daydream answers "Set As Daydream"
		settings.getFragmentManager().findFragmentById(android.R.id.content)
				.onActivityResult(SettingsActivity.ACTIVITY_REQUEST_DAYDREAM, SettingsActivity.RESULT_SET_AS_DAYDREAM, null);
		assertTrue(settings.isFinishing());
		shadowOf(activity).receiveResult(options, shadowOf(settings).getResultCode(), null);
		assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void shareWritesTheScreenshotAndOffersIt() throws Exception {
		AppActivity activity = start();
		File file = new File(Environment.getExternalStorageDirectory(), "yowindow_screenshot.jpg");
		file.delete();

		activity.shareWithPermission();
		Intent chooser = waitForStartedActivity(activity);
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

	/**
	 * The touch inspector tutorial shows its finger after 30 s; from then on the inspector
	 * folder pulses (its alpha falls from 1 towards 0.2 and back every second).
	 */
	@Test
	public void theInspectorFolderPulsesOnceTheTouchInspectorFingerShows() throws Exception {
		OptionsGeneral.setTutorialComplete(true);
		// the inspector folded into the temperature indicator in an earlier session
		OptionsInspector.setVisible(false);
		App app = start().getApp();
		assertFalse(OptionsGeneral.isTutorialInspectorComplete());
		// up to 35 s: the finger shows at 30 s, a pulse frame follows within a few hundred ms
		for (int i = 0; i < 350 && readInspectorFolderAlpha(app) == 1; i++) idle();
		assertTrue("the folder pulses", readInspectorFolderAlpha(app) < 1);
	}

	@Test
	public void landscapesPickedInTheOrganizerShowOnTheStage() throws Exception {
		AppActivity activity = start();
		App app = activity.getApp();
		for (String id : new String[] {"com.yowindow.seaside", "com.yowindow.town", "com.yowindow.village"}) {
			activity.openLandscapeOrganizer(readLandscapeId(app));
			Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("selectedId", id));
			for (int i = 0; i < 300 && !id.equals(readLandscapeId(app)); i++) idle();
			assertEquals(id, readLandscapeId(app));
		}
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

	@Test
	public void theOrganizersCurrentLocationNamesTheLocationFoundAtTheStart() throws Exception {
		AppActivity activity = start();
		activity.openLocationOrganizer();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		LocationOrganizerActivity organizer = Robolectric.buildActivity(LocationOrganizerActivity.class, request).setup().get();
		organizer.findViewById(R.id.toggle).performClick();
		assertEquals("Sydney", ((TextView) organizer.findViewById(R.id.descriptionTextView)).getText().toString());
	}

	@Test
	public void aPersonalStationPickedInThePropertiesAsksItsProvider() throws Exception {
		AppActivity activity = start();
		AppHost.loadInfo(LONDON);
		// London picked in the organizer
		activity.openLocationOrganizer();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("selectedId", LONDON)
				.putExtra("homeId", SYDNEY).putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList(SYDNEY, LONDON))));
		waitForText(activity.getApp(), "London");

		activity.openLocationProperties();
		request = shadowOf(activity).getNextStartedActivityForResult().intent;
		LocationPropertiesActivity properties = Robolectric.buildActivity(LocationPropertiesActivity.class, request).setup().get();
		ListView rows = (ListView) properties.findViewById(R.id.list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		request = shadowOf(properties).getNextStartedActivityForResult().intent;
		StationListActivity picker = Robolectric.buildActivity(StationListActivity.class, request).setup().get();
		ListView stations = (ListView) picker.findViewById(R.id.station_list_listView);
		for (int i = 0; i < 100 && stations.getCount() < 2; i++) idle();
		stations.performItemClick(null, 1, 1);
		shadowOf(properties).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		JSONObject node = null;
		for (int i = 0; i < 100 && !"pws:ILONDON1".equals(JsonUtil.getAttribute(node, "stationId")); i++) {
			idle();
			node = WeatherManager.geti().getRequestNode(LONDON, "current", false);
		}
		assertEquals("pws:ILONDON1", JsonUtil.getAttribute(node, "stationId"));
		assertEquals("wunderground", JsonUtil.getAttribute(node, "providerId"));
	}

	@Test
	public void aPickedLocationStaysAfter90SecondsAwayAndHomeReturnsAfter2Minutes() throws Exception {
		AppActivity activity = start();
		App app = activity.getApp();
		AppHost.loadInfo(LONDON);
		// London picked in the organizer
		activity.openLocationOrganizer();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("selectedId", LONDON)
				.putExtra("homeId", SYDNEY).putStringArrayListExtra("ids", new ArrayList<String>(Arrays.asList(SYDNEY, LONDON))));
		waitForText(app, "London");

		// away for 90 s, then back
		myController.pause().stop();
		ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
		myController.restart().resume();
		for (int i = 0; i < 50 && LONDON.equals(app.getModel().getLocation().getResolvedId()); i++) idle();
		assertEquals(LONDON, app.getModel().getLocation().getResolvedId());

		myController.pause().stop();
		ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
		myController.restart().resume();
		LocationManager manager = Host.geti().getModel().getLocationManager();
		for (int i = 0; i < 300 && !Location.ID_HOME.equals(manager.getSelectedId()); i++) idle();
		assertEquals(SYDNEY, app.getModel().getLocation().getResolvedId());
		waitForText(app, "Sydney");
		assertFalse(AppHost.findTexts(app).contains("London"));
	}

	/**
	 * The id of the stage's landscape, read on the GL thread, which must still answer.
	 */
	private static String readLandscapeId(final App app) throws Exception {
		final String[] id = new String[1];
		AppHost.runOnGlThread(app, new Runnable() {
			@Override
			public void run() {
				id[0] = app.getView().screen.yostage.getLandscape().info.getId();
			}
		});
		return id[0];
	}

	/**
	 * The alpha of the HUD's inspector folder, read on the GL thread.
	 */
	private static float readInspectorFolderAlpha(final App app) throws Exception {
		final float[] alpha = new float[1];
		AppHost.runOnGlThread(app, new Runnable() {
			@Override
			public void run() {
				alpha[0] = app.getView().screen.getInspectorFolderController().getView().getAlpha();
			}
		});
		return alpha[0];
	}

	private AppActivity start() throws Exception {
		return start(null);
	}

	/**
	 * Starts the main screen with the intent (null: the launcher's) and runs the looper until it
	 * shows the weather.
	 */
	private AppActivity start(Intent intent) throws Exception {
		myController = Robolectric.buildActivity(AppActivity.class, intent).setup();
		App app = myController.get().getApp();
		for (int i = 0; i < 600 && !isShown(app); i++) idle();
		assertTrue("the main screen shows", isShown(app));
		return myController.get();
	}

	/**
	 * An alarm set to ring once, stored and scheduled by the alarm clock: the intent that rings it.
	 */
	private static Intent setAlarm(String label, boolean vibrate) {
		Context context = RuntimeEnvironment.getApplication();
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.label = label;
		alarm.vibrate = vibrate;
		AlarmHelper.setupAlarmInstance(context, Alarm.addAlarm(context.getContentResolver(), alarm));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
	}

	private static Intent waitForStartedActivity(AppActivity activity) throws InterruptedException {
		Intent intent = null;
		for (int i = 0; i < 100 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) idle();
		assertNotNull(intent);
		return intent;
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
