package yo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.json.JsonUtil;

import yo.app.AppHost;
import yo.app.R;
import yo.app.activity.AppActivity;
import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.widget.clock.ClockSmallWidgetProvider;
import yo.widget.clock.ClockWidgetProvider;
import yo.widget.forecast.ForecastWidgetProvider;
import yo.widget.inspector.InspectorWidgetProvider;
import yo.widget.small.MiniWidgetConfigurationActivity;
import yo.widget.small.MiniWidgetProvider;
import yo.widget.small.NanoWidgetProvider;

/**
 * Home-screen widgets on Robolectric's AppWidgetManager, with home in London and Saint Petersburg
 * in the list, their weather from the server replacement (stubs/server/data/weather: London
 * 11 °C, Saint Petersburg -4 °C). Weather loads run on threads of their own and finish on the main
 * looper, which the tests run until the widget shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";

	private Application myApp;
	private HttpServer myServer;
	private ShadowAppWidgetManager myWidgets;
	private ArrayList<Integer> myIds = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		myApp = RuntimeEnvironment.getApplication();
		myServer = AppHost.setUpLondonAndSaintPetersburg();
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.add(LONDON);
		manager.add(SAINT_PETERSBURG);
		manager.setHomeId(LONDON);
		manager.apply();
		myWidgets = shadowOf(AppWidgetManager.getInstance(myApp));
	}

	@After
	public void tearDown() {
		for (int id : myIds) {
			WidgetController controller = Host.geti().getWidgetHost().getController(id);
			if (controller != null) controller.dispose();
		}
		myServer.stop(0);
	}

	private int create(Class<? extends AppWidgetProvider> providerClass, int layoutId) {
		int id = myWidgets.createWidget(providerClass, layoutId);
		myIds.add(id);
		return id;
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) myWidgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	private void waitForText(int widgetId, int viewId, String expected) throws InterruptedException {
		for (int i = 0; i < 500 && !expected.equals(text(widgetId, viewId)); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(expected, text(widgetId, viewId));
	}

	@Test
	public void eachKindShowsTheHomeTemperatureAndName() throws Exception {
		Object[][] kinds = {
			{MiniWidgetProvider.class, R.layout.mini_widget, R.id.temperature},
			{NanoWidgetProvider.class, R.layout.nano_widget, R.id.temperature},
			{InspectorWidgetProvider.class, R.layout.inspector_widget, R.id.temperature},
			{ClockWidgetProvider.class, R.layout.clock_widget, R.id.temperature},
			{ClockSmallWidgetProvider.class, R.layout.clock_small_widget, R.id.temperature},
			// the forecast shows the weather now in its "Today" tile
			{ForecastWidgetProvider.class, R.layout.yoforecast, R.id.t0},
		};
		for (Object[] kind : kinds) {
			@SuppressWarnings("unchecked")
			int id = create((Class<? extends AppWidgetProvider>) kind[0], (Integer) kind[1]);
			waitForText(id, (Integer) kind[2], "11\u00b0");
			assertEquals(kind[0].toString(), "London", text(id, R.id.name));
			assertEquals(Location.ID_HOME, Host.geti().getModel().getWidgetInfos().get(id).locationId);
		}
	}

	@Test
	public void aTapOpensTheAppAtTheWidgetsLocation() throws Exception {
		int id = create(MiniWidgetProvider.class, R.layout.mini_widget);
		waitForText(id, R.id.temperature, "11\u00b0");
		assertTrue(myWidgets.getViewFor(id).findViewById(R.id.background).hasOnClickListeners());

		// the broadcast the tap sends, while no wallpaper plays
		Intent tap = new Intent(myApp, NanoWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("locationId", Location.ID_HOME);
		myApp.sendBroadcast(tap);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(myApp).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Location.ID_HOME, started.getStringExtra("locationId"));
	}

	@Test
	public void theConfigurationScreenCreatesAWidgetForTheChosenLocation() throws Exception {
		int id = 1000;
		myWidgets.bindAppWidgetId(id, new ComponentName(myApp, MiniWidgetProvider.class));
		myIds.add(id);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Activity activity = Robolectric.buildActivity(MiniWidgetConfigurationActivity.class, intent).setup().get();

		// home first, then the user's locations
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.rg);
		assertEquals(3, group.getChildCount());
		assertEquals("Home (London)", ((RadioButton) group.getChildAt(0)).getText().toString());
		RadioButton petersburg = (RadioButton) group.getChildAt(2);
		assertEquals("Saint Petersburg", petersburg.getText().toString());
		petersburg.performClick();
		activity.findViewById(R.id.create_widget_button).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals(SAINT_PETERSBURG, Host.geti().getModel().getWidgetInfos().get(id).locationId);
		waitForText(id, R.id.temperature, "-4\u00b0");
		assertEquals("Saint Petersburg", text(id, R.id.name));

		// the choice is stored for the next start
		WidgetInfos stored = new WidgetInfos();
		stored.readJson(JsonUtil.load(new File(myApp.getFilesDir(), "widgets.json")));
		assertEquals(SAINT_PETERSBURG, stored.get(id).locationId);
	}
}
