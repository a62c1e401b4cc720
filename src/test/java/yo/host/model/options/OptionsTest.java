package yo.host.model.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.model.HostModel;
import yo.lib.model.weather.WeatherManager;

/**
 * Options written through the accessors are saved to the app's storage and read back at the next
 * start (a new HostModel).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private int myChangeCount = 0;

	@Test
	public void changesAreToldOnceAfterTheMainLoopRuns() {
		Options.geti().onChange.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				myChangeCount++;
			}
		});
		// Two changes made before the main loop runs are told together, as a single onChange.
		OptionsUi.setFullHud(false);
		OptionsInspector.setVisible(false);
		assertEquals(0, myChangeCount);

		ShadowLooper.idleMainLooper();
		assertEquals(1, myChangeCount);

		OptionsSound.setVolume(0.8f);
		// apply() tells the change at once, without waiting for the main loop.
		Options.geti().apply();
		assertEquals(2, myChangeCount);
	}

	@Test
	public void savedOptionsAreLoadedBackAtTheNextStart() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(OptionsUi.isFullHud());
		assertNull(OptionsWeather.getForecastProviderId());

		OptionsSound.setVolume(0.3f);
		OptionsUi.setFullHud(false);
		OptionsDebug.setFpsCounterVisible(true);
		OptionsNotification.setTemperatureEnabled(false);
		OptionsGeneral.setParallaxEnabled(false);
		OptionsWeather.setForecastProviderId("yrno");
		Options.geti().apply();

		// Clears the provider held in memory, so the findProviderId check below shows that the new
		// HostModel restored it from storage.
		WeatherManager.geti().setForecastProviderId(null);
		new HostModel(context);

		assertEquals(0.3f, OptionsSound.getVolume(), 0);
		assertFalse(OptionsUi.isFullHud());
		assertTrue(OptionsDebug.isFpsCounterVisible());
		assertFalse(OptionsNotification.isTemperatureEnabled());
		// Never set in this test: an option left untouched keeps its default after loading.
		assertTrue(OptionsNotification.isNotificationsEnabled());
		assertFalse(OptionsGeneral.isParallaxEnabled());
		assertEquals("yrno", OptionsWeather.getForecastProviderId());
		assertEquals("yrno", WeatherManager.geti().findProviderId("forecast", "2643743"));
	}
}
