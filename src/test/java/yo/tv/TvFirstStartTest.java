package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v17.leanback.widget.VerticalGridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.unit.UnitManager;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.LocationManager;

/**
 * A TV has no AppActivity to ask for the location permission: its first start finds the home by
 * the server's IP lookup (the replacement answers Saint Petersburg); its classic inspector shows
 * that weather in the selected units. Its navigation lists that home, and a place picked in the
 * search joins it there.
 */
@RunWith(RobolectricTestRunner.class)
public class TvFirstStartTest {

	@Test
	public void firstStartFindsHomeByIp() throws Exception {
		HttpServer server = AppHost.setUp();
		// US units before start: dew point in °F, pressure in inches.
		UnitManager.geti().selectUnitSystem("us");
		ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class).setup();
		TvRootFragment root = (TvRootFragment) controller.get().getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
		App app = root.getTvFragment().getApp();
		long end = System.nanoTime() + 30000000000L;
		// Started means a screen exists and the wait screen has gone; gives up after 30 s.
		while ((app.getView().screen == null || app.getView().waitScreen.isVisible()) && System.nanoTime() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue("the app did not start", app.getView().screen instanceof TvScreen);
		assertEquals("Saint Petersburg", app.getModel().getLocation().getInfo().getName());

		// the TV's classic inspector writes the weather in the selected units and follows a change
		// of the unit system, made on the main thread as the TV settings make it
		ArrayList<String> texts = AppHost.findTexts(app);
		// Label and value are split by two spaces; the arrow follows the pressure.
		assertTrue(texts.toString(), texts.contains("Dew point  21\u00b0"));
		assertTrue(texts.toString(), texts.contains("Pressure  29.66 in \u2191"));
		UnitManager.geti().selectUnitSystem("metric");
		// No idling between the switch and this read: the inspector must rewrite its texts
		// synchronously.
		texts = AppHost.findTexts(app);
		assertTrue(texts.toString(), texts.contains("Dew point  -6\u00b0"));
		assertTrue(texts.toString(), texts.contains("Pressure  1004 mbar \u2191"));
		assertTrue(texts.toString(), texts.contains("Humidity  86%"));

		// home, found after the navigation was made, is listed; a searched place (London) joins it
		VerticalGridView list = root.myNavigationFragment.getLocationList();
		// The only row is the home found by IP, added after the navigation was built.
		assertEquals(1, list.getChildCount());
		assertEquals("Saint Petersburg", ((TextView) list.getChildAt(0).findViewById(R.id.name_view)).getText().toString());
		// London's info is loaded first so the picked id can be shown by name.
		AppHost.loadInfo("2643743");
		root.openSearchActivity();
		Intent search = shadowOf(controller.get()).getNextStartedActivity();
		// Answers the search as TvSearchActivity does, with the location id and name extras.
		shadowOf(controller.get()).receiveResult(search, Activity.RESULT_OK, new Intent()
				.putExtra(TvSearchFragment.EXTRA_LOCATION_ID, "2643743").putExtra(TvSearchFragment.EXTRA_NAME, "London"));
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		assertEquals("London", ((TextView) list.getChildAt(1).findViewById(R.id.name_view)).getText().toString());
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		// The IP-found home stays home; the picked place becomes selected.
		assertEquals("498817", locationManager.getHomeId());
		assertEquals("2643743", locationManager.getSelectedId());
		controller.pause().stop().destroy();
		// Stopped only after the activity is destroyed.
		server.stop(0);
	}
}
