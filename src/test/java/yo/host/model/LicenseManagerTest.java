package yo.host.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;

/**
 * The licence of the Host that the program's start (HostApplication) made.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
	/**
	 * Counts onChange calls, so the test can tell a real licence change from a call that changes
	 * nothing.
	 */
	private int myChangeCount = 0;

	@Test
	public void freeWithLimitedForecastUntilUnlimitedPurchaseIsRecorded() {
		LicenseManager manager = Host.geti().getModel().getLicenseManager();
		manager.onChange.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				myChangeCount++;
			}
		});

		assertTrue(manager.isFree());
		assertTrue(HostModel.isFree());
		assertFalse(manager.isNoAdsPurchased());
		assertTrue(manager.getLimitedDaysCount() > 0);

		// Setting false on a licence that is already free changes nothing, so no listener is
		// called.
		manager.setUnlimitedPurchased(false);
		assertTrue(manager.isFree());
		assertEquals(0, myChangeCount);

		// Only the switch from free to unlimited fires onChange, exactly once. Unlimited also
		// means no ads and a forecast day limit of 0.
		manager.setUnlimitedPurchased(true);
		assertFalse(manager.isFree());
		assertFalse(HostModel.isFree());
		assertTrue(manager.isNoAdsPurchased());
		assertEquals(0, manager.getLimitedDaysCount());
		assertEquals(1, myChangeCount);
	}

	@Test
	public void onlyARecordedPurchaseSurvivesANewStart() {
		Context context = RuntimeEnvironment.getApplication();
		// Many launches and a finished tutorial still leave a new manager free; only a purchase
		// changes that.
		OptionsGeneral.setLaunchCount(1000);
		OptionsGeneral.setTutorialComplete(true);
		Options.geti().apply();
		assertTrue(new LicenseManager(context).isFree());

		// The purchase goes through the Host's manager, yet a fresh LicenseManager on the same
		// context sees it, so the purchase is stored rather than only held in memory.
		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		LicenseManager restarted = new LicenseManager(context);
		assertFalse(restarted.isFree());
		assertEquals(0, restarted.getLimitedDaysCount());
	}
}
