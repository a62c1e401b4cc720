package yo.host.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The organizer lists the landscapes that come with the app, then the favourite ones, the selected
 * one checked, and answers with the landscape tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeOrganizerActivityTest {

	@Test
	public void listsTheLandscapesAndAnswersWithTheTappedOne() {
		// A favourite is given as a file path. It is listed after the built-in landscapes, by its
		// file name without extension: Alcatraz.yla becomes Alcatraz.
		ArrayList<String> favoriteIds = new ArrayList<String>(Arrays.asList("/sdcard/YoWindow/landscape/Alcatraz.yla"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeOrganizerActivity.class)
				.putStringArrayListExtra("ids", favoriteIds)
				.putExtra("openEnabled", false)
				.putExtra("selectedId", "com.yowindow.town");
		// selectedId decides which row starts checked; com.yowindow.town is the Town row.
		LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, intent).setup().get();

		ListView list = (ListView) ((ViewGroup) organizer.findViewById(android.R.id.content)).getChildAt(0);
		ListAdapter adapter = list.getAdapter();
		ArrayList<Object> names = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i));
		}
		assertEquals(Arrays.asList("Seaside", "Town", "Village", "Alcatraz"), names);
		// Position 1 is Town, the selectedId passed in.
		assertEquals(1, list.getCheckedItemPosition());
		// Opened from the TV there is nothing to open or make.
		assertFalse(organizer.onCreateOptionsMenu(new RoboMenu()));

		// Position 2 is Village. The organizer finishes at once and answers with that landscape's
		// id.
		list.performItemClick(null, 2, 0);
		assertTrue(organizer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(organizer).getResultCode());
		assertEquals("com.yowindow.village", shadowOf(organizer).getResultIntent().getStringExtra("selectedId"));
	}
}
