package yo.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v17.leanback.app.u;
import android.support.v17.leanback.widget.an;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rs.lib.unit.UnitManager;

/**
 * The TV settings: the unit system or a unit picked in the guided steps is what UnitManager
 * uses once the step is left with back.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsActivityTest {

	@Test
	public void unitStepsChangeTheUnitSystem() {
		UnitManager manager = UnitManager.geti();
		manager.selectUnitSystem("us");
		ActivityController<TvSettingsActivity> controller = Robolectric.buildActivity(TvSettingsActivity.class).setup();
		Activity activity = controller.get();
		assertTrue(findAction(activity, "Units").getDescription().startsWith("US ("));

		click(activity, "Units");
		assertTrue(currentStep(activity) instanceof TvUnitsFragment);
		click(activity, "Unit system");
		click(activity, "Metric");
		// a pick is only taken when the step is left
		assertEquals("us", manager.getUnitSystem().getId());
		back(activity);
		assertEquals("metric", manager.getUnitSystem().getId());

		click(activity, "Temperature");
		click(activity, "\u00b0F");
		back(activity);
		assertEquals("custom", manager.getUnitSystem().getId());
		assertEquals("f", manager.getUnitSystem().getUnit("temperature"));

		back(activity);
		assertTrue(currentStep(activity) instanceof TvSettingsFragment);
		controller.pause().stop().destroy();
	}

	private static u currentStep(Activity activity) {
		return (u) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private static an findAction(Activity activity, String title) {
		for (an action : currentStep(activity).getActions()) {
			if (title.equals(action.getTitle())) return action;
		}
		throw new AssertionError("no action " + title);
	}

	/**
	 * Clicks the action in the step's list, as the remote's center key does.
	 */
	private static void click(Activity activity, String title) {
		u step = currentStep(activity);
		List<an> actions = step.getActions();
		int position = actions.indexOf(findAction(activity, title));
		ListView list = (ListView) ((ViewGroup) step.getView()).getChildAt(1);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * What Activity.onBackPressed does with a fragment back stack (Robolectric's activity only
	 * finishes there).
	 */
	private static void back(Activity activity) {
		activity.getFragmentManager().popBackStackImmediate();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
