package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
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

import com.sun.net.httpserver.HttpServer;

import yo.app.AppHost;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.server.YoServer;

/**
 * TV search: what the user types is searched on the server replacement, its matches are listed,
 * and the one chosen is loaded and given back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSearchActivityTest {
	private static final String SYDNEY = "2147714";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	@Test
	public void searchListsTheMatchesAndChoosingOneLoadsIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvSearchActivity.class);
		intent.putExtra(TvSearchFragment.EXTRA_SERVER_URL, YoServer.geti().locationServerUrl);
		intent.putExtra(TvSearchFragment.EXTRA_LANGUAGE, "en");
		ActivityController<TvSearchActivity> controller = Robolectric.buildActivity(TvSearchActivity.class, intent).setup();
		Activity activity = controller.get();
		TvSearchFragment fragment = (TvSearchFragment) activity.getFragmentManager().findFragmentById(yo.app.R.id.lb_search_fragment);

		EditText query = findViews(activity.getWindow().getDecorView(), EditText.class).get(0);
		// Two changes in a row: only "syd" is searched, since each change restarts the delay.
		query.setText("s");
		query.setText("syd");
		// the search runs 300 ms after the last change, on a thread of its own
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// Results come back from the search thread, so the looper runs until they arrive.
		waitFor(fragment, true);
		ArrayList<LocationSearchResultTextView> results = findViews(activity.getWindow().getDecorView(), LocationSearchResultTextView.class);
		assertEquals(1, results.size());
		assertEquals("Sydney, Australia", results.get(0).getText().toString());

		((View) results.get(0).getParent()).performClick();
		// The chosen location is loaded before the activity finishes with its id.
		waitFor(fragment, false);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(SYDNEY, result.getStringExtra(TvSearchFragment.EXTRA_LOCATION_ID));
		// The choice is now in LocationInfoCollection under its id.
		assertEquals("Sydney", LocationInfoCollection.geti().get(SYDNEY).getName());

		// nothing found is said in a row of its own
		controller = Robolectric.buildActivity(TvSearchActivity.class, intent).setup();
		activity = controller.get();
		fragment = (TvSearchFragment) activity.getFragmentManager().findFragmentById(yo.app.R.id.lb_search_fragment);
		findViews(activity.getWindow().getDecorView(), EditText.class).get(0).setText("atlantis");
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		waitFor(fragment, true);
		results = findViews(activity.getWindow().getDecorView(), LocationSearchResultTextView.class);
		// A search with no matches still yields one result view carrying the message.
		assertEquals(1, results.size());
		assertEquals("Nothing was found for \"atlantis\"", results.get(0).getText().toString());
	}

	/**
	 * Runs the main looper until the fragment has results (true) or its activity finishes (false).
	 */
	private static void waitFor(TvSearchFragment fragment, boolean results) throws InterruptedException {
		// 10 s, in nanoseconds.
		long end = System.nanoTime() + 10000000000L;
		while (System.nanoTime() < end) {
			// Checked before idling, so a state already reached returns without running the
			// looper.
			if (results ? fragment.hasResults() : fragment.getActivity().isFinishing()) return;
			Thread.sleep(10);
			// Runs only the main looper tasks already due; looper time does not move.
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("timed out");
	}

	private static <T extends View> ArrayList<T> findViews(View view, Class<T> type) {
		ArrayList<T> views = new ArrayList<T>();
		collect(view, type, views);
		return views;
	}

	private static <T extends View> void collect(View view, Class<T> type, ArrayList<T> views) {
		// Depth first, parent before children, so get(0) is the first view of that type in tree
		// order.
		if (type.isInstance(view)) views.add(type.cast(view));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, views);
			}
		}
	}
}
