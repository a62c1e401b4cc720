package yo.host.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import com.sun.net.httpserver.HttpServer;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.app.activity.AppActivity;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsNotification;
import yo.lib.model.location.LocationManager;

/**
 * The weather notification of a start with home known (London): the Host starts it once its
 * preload is done (on a first start: once home is found), and it follows home's weather from the
 * server replacement (stubs/server/data/weather: London 11 °C, Saint Petersburg -4 °C).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";
	/**
	 * The id the weather notification is posted under; every lookup in NotificationManager uses
	 * it.
	 */
	private static final int ID = 30;

	private Application myApp;
	private HttpServer myServer;
	private ShadowNotificationManager myNotifications;

	@Before
	public void setUp() throws Exception {
		myApp = RuntimeEnvironment.getApplication();
		myNotifications = shadowOf((NotificationManager) myApp.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void tearDown() {
		// Each test starts its own server, so each must be stopped. A delay of 0 stops it without
		// waiting for open exchanges.
		myServer.stop(0);
	}

	/**
	 * Inflates the notification's RemoteViews into a throwaway parent, so its text views can be
	 * read.
	 */
	private View contentOf(Notification notification) {
		return notification.contentView.apply(myApp, new FrameLayout(myApp));
	}

	private String temperature() {
		Notification notification = myNotifications.getNotification(ID);
		// null while nothing is posted yet, so the wait loop keeps polling instead of failing.
		if (notification == null) return null;
		return ((TextView) contentOf(notification).findViewById(R.id.temperature)).getText().toString();
	}

	private void waitForTemperature(String expected) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s. The weather arrives off the main thread and is
		// shown through the main looper, which each round runs.
		for (int i = 0; i < 500 && !expected.equals(temperature()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(expected, temperature());
	}

	@Test
	public void showsHomeTemperatureFollowsHomesWeatherAndGoesWhenTurnedOff() throws Exception {
		myServer = AppHost.setUpLondonAndSaintPetersburg();
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.setHomeId(LONDON);
		manager.apply();
		// the program starts again, now with home known
		Host.initialize(myApp);
		waitForTemperature("11\u00b0");
		Notification notification = myNotifications.getNotification(ID);
		// An ongoing notification cannot be swiped away by the user.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// the temperature is the status bar icon too
		assertEquals(R.drawable.t11, notification.getSmallIcon().getResId());
		String title = ((TextView) contentOf(notification).findViewById(R.id.title)).getText().toString();
		assertTrue(title, title.endsWith("London"));

		// a tap opens the app
		ShadowPendingIntent tap = shadowOf(notification.contentIntent);
		assertTrue(tap.isActivityIntent());
		assertEquals(AppActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());

		// home moves, and the notification shows the new home's weather
		manager = Host.geti().getModel().getLocationManager();
		manager.setHomeId(SAINT_PETERSBURG);
		manager.apply();
		waitForTemperature("-4\u00b0");
		notification = myNotifications.getNotification(ID);
		// The icon follows the temperature: 11 gives t11 and -4 gives t_4.
		assertEquals(R.drawable.t_4, notification.getSmallIcon().getResId());
		title = ((TextView) contentOf(notification).findViewById(R.id.title)).getText().toString();
		assertTrue(title, title.endsWith("Saint Petersburg"));

		// Turning notifications off removes the posted one as soon as the options are applied,
		// with no looper turn needed.
		OptionsNotification.setNotificationsEnabled(false);
		Options.geti().apply();
		assertNull(myNotifications.getNotification(ID));
	}

	/**
	 * The README's first start: no position is found, and after 15 s home becomes Saint
	 * Petersburg, whose info is loaded then.
	 */
	@Test
	public void showsOnTheFirstStart() throws Exception {
		myServer = AppHost.setUp();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		App app = controller.get().getApp();
		// until the main screen shows too, so that it closes after its start
		for (int i = 0; i < 400 && (myNotifications.getNotification(ID) == null || app.getView().screen == null
				|| app.getView().waitScreen.isVisible()); i++) {
			// Each round moves the looper clock 100 ms, so 400 rounds cover 40 s of app time, well
			// past the 15 s after which home is set.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// The notification is checked only after the activity is destroyed, so it must outlive the
		// screen.
		controller.pause().stop().destroy();
		assertNotNull("the notification shows", myNotifications.getNotification(ID));
		String title = ((TextView) contentOf(myNotifications.getNotification(ID)).findViewById(R.id.title)).getText().toString();
		assertTrue(title, title.endsWith("Saint Petersburg"));
	}
}
