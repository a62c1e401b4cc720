package yo.host.ui.location.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import yo.app.AppHost;
import yo.app.R;
import yo.host.ui.location.LocationGlobalContext;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * The properties open the station picker for the location; it lists the stations near the
 * location that the server replacement knows, nearest first after Auto, and the station picked
 * becomes the location's.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPropertiesActivityTest {
	private static final String LONDON = "2643743";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
		AppHost.loadInfo(LONDON);
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	@Test
	public void theStationPickedBecomesTheLocations() throws Exception {
		LocationInfo london = LocationInfoCollection.geti().get(LONDON);
		// With no station set, row 1 shows Auto.
		london.setStationInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationPropertiesActivity.class);
		intent.putExtra("id", LONDON);
		intent.putExtra("canDelete", true);
		intent.putExtra("globalLocationContext", new LocationGlobalContext());
		LocationPropertiesActivity properties = Robolectric.buildActivity(LocationPropertiesActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ListView rows = (ListView) properties.findViewById(R.id.list);
		assertEquals("Auto", summaryOf(rows.getChildAt(1)));

		// Row 1 is the station row; tapping it opens StationListActivity for a result.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult started = shadowOf(properties).getNextStartedActivityForResult();
		assertEquals(StationListActivity.class.getName(), started.intent.getComponent().getClassName());

		StationListActivity picker = Robolectric.buildActivity(StationListActivity.class, started.intent).setup().get();
		long end = System.nanoTime() + 10000000000L;
		// The adapter holds only Auto until the station list arrives from the server replacement.
		// The wait lasts at most 10 s.
		while (picker.myAdapter.getCount() == 1 && System.nanoTime() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Auto, then three stations in order of distance.
		assertEquals(4, picker.myAdapter.getCount());
		assertEquals("Auto", picker.myAdapter.getItem(0).title);
		assertEquals("pws:ILONDON1", picker.myAdapter.getItem(1).id);
		assertEquals("Airport London City", picker.myAdapter.getItem(2).title);
		assertEquals("EGLL", picker.myAdapter.getItem(3).id);

		// Position 2 is Airport London City. It answers with station EGLC and provider metar.
		picker.myListView.performItemClick(null, 2, 2);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
		assertEquals("EGLC", shadowPicker.getResultIntent().getStringExtra(StationListActivity.EXTRA_STATION_ID));
		assertEquals("metar", shadowPicker.getResultIntent().getStringExtra(StationListActivity.EXTRA_PROVIDER_ID));

		shadowOf(properties).receiveResult(started.intent, Activity.RESULT_OK, shadowPicker.getResultIntent());
		// The result is applied to the LocationInfo at once; the rows show it only after the
		// looper runs.
		assertEquals("EGLC", london.getStationInfo().getId());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("EGLC", summaryOf(rows.getChildAt(1)));
		// Row 2 shows the provider in upper case: metar becomes METAR.
		assertEquals("METAR", summaryOf(rows.getChildAt(2)));

		properties.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(properties).getResultCode());
		// The result names the location that was edited.
		assertEquals(LONDON, shadowOf(properties).getResultIntent().getStringExtra("id"));
	}

	private static String summaryOf(View row) {
		return ((TextView) row.findViewById(R.id.textView_summary)).getText().toString();
	}
}
