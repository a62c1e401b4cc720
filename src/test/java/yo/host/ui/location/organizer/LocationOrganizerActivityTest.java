package yo.host.ui.location.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import com.mobeta.android.dslv.DragSortListView;
import com.sun.net.httpserver.HttpServer;

import yo.app.AppHost;
import yo.app.R;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.server.YoServer;

/**
 * The organizer lists the locations it is given; the search finds places through the server
 * replacement and adds them; the row popup sets the home and removes; a dragged row moves. What
 * the organizer gives back is what the main screen writes to LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationOrganizerActivityTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";
	private static final String MUMBAI = "1275339";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		// London and Saint Petersburg infos are loaded first, so the organizer can show their
		// names.
		myServer = AppHost.setUp();
		AppHost.loadInfo(LONDON);
		AppHost.loadInfo(SAINT_PETERSBURG);
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	@Test
	public void searchAddsAPlaceFoundByTheServer() throws Exception {
		// the search field's suggestions: the provider asks the server replacement
		Uri uri = Uri.parse("content://yo.host.ui.location.organizer.LocationSuggestionProvider/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY + "/mumb");
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		assertNotNull(cursor);
		assertTrue(cursor.moveToFirst());
		assertEquals("Mumbai, India", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		cursor.close();

		LocationOrganizerActivity organizer = open(LONDON, LONDON);
		organizer.findViewById(R.id.add).performClick();
		ShadowActivity.IntentForResult started = shadowOf(organizer).getNextStartedActivityForResult();
		assertEquals(LocationSearchActivity.class.getName(), started.intent.getComponent().getClassName());
		// The search activity gets the server address from this extra.
		assertEquals(YoServer.geti().locationServerUrl, started.intent.getStringExtra("extraServerUrl"));

		LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, started.intent).setup().get();
		((android.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("Mumbai", true);
		ListView results = (ListView) search.findViewById(R.id.list);
		// Results come from a search thread, so this polls instead of reading at once.
		waitUntil(results, 1);
		assertEquals("Mumbai, India", results.getAdapter().getItem(0));
		results.performItemClick(null, 0, 0);
		waitUntilFinishing(search);
		ShadowActivity shadowSearch = shadowOf(search);
		assertEquals(Activity.RESULT_OK, shadowSearch.getResultCode());
		assertEquals(MUMBAI, shadowSearch.getResultIntent().getStringExtra("extraLocationId"));
		// Picking a result also stores the place's info in LocationInfoCollection.
		assertEquals("Mumbai", LocationInfoCollection.geti().get(MUMBAI).getName());

		// Handing the search result back appends Mumbai after the existing London row.
		shadowOf(organizer).receiveResult(started.intent, Activity.RESULT_OK, shadowSearch.getResultIntent());
		assertEquals(Arrays.asList(LONDON, MUMBAI), leave(organizer).getStringArrayListExtra("ids"));
	}

	@Test
	public void aSuggestionChosenAfterAHomeSearchIsAddedAndTheHomeStays() {
		// No home and no ids: the organizer starts empty.
		LocationOrganizerActivity organizer = open(null);
		// Tapping the home description starts the home search, with RC_HOME_LOCATION_SEARCH as the
		// request code.
		organizer.findViewById(R.id.descriptionTextView).performClick();
		ShadowActivity.IntentForResult started = shadowOf(organizer).getNextStartedActivityForResult();
		assertEquals(LocationOrganizerActivity.RC_HOME_LOCATION_SEARCH, started.requestCode);
		shadowOf(organizer).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("extraLocationId", LONDON));

		// the search field's suggestion, as the provider gives it
		Uri uri = Uri.parse("content://yo.host.ui.location.organizer.LocationSuggestionProvider/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY + "/saint");
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		String data = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
		cursor.close();
		// The suggestion's intent data comes back as ACTION_VIEW through onNewIntent, the way the
		// search field delivers a chosen suggestion.
		organizer.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));

		Intent result = leave(organizer);
		// The suggestion joins the list. London, chosen by the home search, stays home without
		// appearing in ids.
		assertEquals(Arrays.asList(SAINT_PETERSBURG), result.getStringArrayListExtra("ids"));
		assertEquals(LONDON, result.getStringExtra("homeId"));
	}

	@Test
	public void listsTheLocationsAndThePopupSetsTheHomeAndRemoves() {
		LocationOrganizerActivity activity = open(LONDON, LONDON, SAINT_PETERSBURG);
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.list);
		// Three rows for two locations: locations start at position 1.
		assertEquals(3, list.getCount());
		assertEquals("London", nameOf(row(list, 1)));
		assertEquals("Saint Petersburg", nameOf(row(list, 2)));
		assertEquals("London", ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());

		choose(row(list, 2), R.id.set_as_home);
		assertEquals("Saint Petersburg", ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());

		choose(row(list, 1), R.id.remove);
		// The removal is checked only after the main looper has run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(2, list.getCount());
		assertEquals("Saint Petersburg", nameOf(row(list, 1)));

		Intent result = leave(activity);
		assertEquals(Arrays.asList(SAINT_PETERSBURG), result.getStringArrayListExtra("ids"));
		// London is removed, and home stays with Saint Petersburg, set by the popup before.
		assertEquals(SAINT_PETERSBURG, result.getStringExtra("homeId"));
	}

	@Test
	public void aRowDraggedOntoTheNextMovesThere() {
		LocationOrganizerActivity activity = open(LONDON, LONDON, SAINT_PETERSBURG);
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.list);
		View london = row(list, 1);
		int x = list.getWidth() / 2;
		// Aim at the middle of the London row. rowStep is the distance between row tops, so moving
		// by it lands on the middle of the next row.
		int y = london.getTop() + london.getHeight() / 2;
		int rowStep = row(list, 2).getTop() - london.getTop();

		// Every event of one gesture must carry the same down time.
		long downTime = SystemClock.uptimeMillis();
		touch(list, downTime, MotionEvent.ACTION_DOWN, x, y);
		// Holding past the long-press timeout, plus 100 ms to spare, lets the press become a drag.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(list, downTime, MotionEvent.ACTION_MOVE, x, y + rowStep);
		touch(list, downTime, MotionEvent.ACTION_UP, x, y + rowStep);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		assertEquals("Saint Petersburg", nameOf(row(list, 1)));
		assertEquals(Arrays.asList(SAINT_PETERSBURG, LONDON), leave(activity).getStringArrayListExtra("ids"));
	}

	/**
	 * homeId may be null. ids gives the list order.
	 */
	private static LocationOrganizerActivity open(String homeId, String... ids) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationOrganizerActivity.class);
		intent.putExtra(LocationOrganizerActivity.EXTRA_SERVER_SCRIPT_URL, YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl");
		intent.putStringArrayListExtra(LocationOrganizerActivity.EXTRA_IDS, new ArrayList<String>(Arrays.asList(ids)));
		intent.putExtra(LocationOrganizerActivity.EXTRA_HOME_ID, homeId);
		LocationOrganizerActivity activity = Robolectric.buildActivity(LocationOrganizerActivity.class, intent).setup().get();
		// Runs the work that setup posted to the main looper before the test reads the list.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return activity;
	}

	/**
	 * Leaves the organizer with Back; its result.
	 */
	private static Intent leave(LocationOrganizerActivity activity) {
		// Back is what hands over the result, with RESULT_OK, ids and homeId.
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	private static View row(ListView list, int position) {
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one. With position 2 and first visible 1, the row is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String nameOf(View row) {
		return ((TextView) row.findViewById(R.id.name)).getText().toString();
	}

	/**
	 * Opens the row's popup menu with its button and picks the item.
	 */
	private static void choose(View row, int itemId) {
		row.findViewById(R.id.info_button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The item must exist and be visible in this row's popup, or the choice is refused.
		assertTrue(popup.getMenu().findItem(itemId).isVisible());
		// Calls the menu listener directly, as a tap on the item would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	private static void touch(View view, long downTime, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to its pool once it has been dispatched.
		event.recycle();
	}

	/**
	 * The search runs on a thread of its own and lists its results on the main looper.
	 */
	private static void waitUntil(ListView list, int count) throws InterruptedException {
		// A 10 s deadline, since 10,000,000,000 ns is 10 s.
		long end = System.nanoTime() + 10000000000L;
		while (list.getAdapter().getCount() < count && System.nanoTime() < end) {
			Thread.sleep(10);
			// Runs the main looper each round, so results posted from the search thread reach the
			// adapter.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("nothing found", list.getAdapter().getCount() >= count);
	}

	private static void waitUntilFinishing(Activity activity) throws InterruptedException {
		long end = System.nanoTime() + 10000000000L;
		while (!activity.isFinishing() && System.nanoTime() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("not finished", activity.isFinishing());
	}
}
