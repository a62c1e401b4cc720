package rs.lib.unit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class UnitManagerTest {

	@Test
	public void formatsServerValuesInTheSelectedSystem() {
		// UnitManager is a singleton, so the selected system outlives each test; every block
		// selects its system before it formats.
		UnitManager manager = UnitManager.geti();

		manager.selectUnitSystem("metric");
		assertEquals("22", manager.formatAspect("temperature", 21.6f, false));
		assertEquals("5 m/s", manager.formatAspect("wind_speed", 5, true));
		// Metric pressure is whole mbar: 1013.25 gives 1013.
		assertEquals("1013", manager.formatAspect("pressure", 1013.25f, false));

		manager.selectUnitSystem("us");
		// 21.6 °C is 70.88 °F, shown as 71; the last argument true adds the unit to the text.
		assertEquals("71", manager.formatAspect("temperature", 21.6f, false));
		// 5 m/s is about 11.18 mph, so 11.
		assertEquals("11 mph", manager.formatAspect("wind_speed", 5, true));
		// 1013.25 mbar is 29.92 inHg, shown with two decimals.
		assertEquals("29.92", manager.formatAspect("pressure", 1013.25f, false));
		// 10 km is 6.2137 mi, shown with one decimal.
		assertEquals("6.2 mi", manager.formatAspect("distance", 10, true));
		// 2.5 mm/h is about 0.098 in/h, shown as 0.10.
		assertEquals("0.10", manager.formatAspect("rain_rate", 2.5f, false));

		manager.selectUnitSystem("russia");
		// The russia system signs positive temperatures; -0.3 rounds to 0, which takes no sign.
		assertEquals("+22", manager.formatAspect("temperature", 21.6f, false));
		assertEquals("-5", manager.formatAspect("temperature", -5, false));
		assertEquals("0", manager.formatAspect("temperature", -0.3f, false));
		// 1013.25 mbar is about 760 mmHg.
		assertEquals("760", manager.formatAspect("pressure", 1013.25f, false));

		// Back in metric the plus sign is gone, so no formatting of one system sticks to the next.
		manager.selectUnitSystem("metric");
		assertEquals("22", manager.formatAspect("temperature", 21.6f, false));
		assertEquals("10.0 km", manager.formatAspect("distance", 10, true));
	}

	@Test
	public void convertsThereAndBack() {
		UnitConverter converter = UnitConverter.geti();
		assertEquals(212, converter.convert("c", "f", 100), 0.001);
		assertEquals(-40, converter.convert("f", "c", -40), 0.001);
		// 100 kph is 62.137 mph.
		assertEquals(62.137, converter.convert("kph", "mph", 100), 0.001);

		float inHg = converter.convert("mbar", "in_hg", 1013.25f);
		assertEquals(29.921, inHg, 0.001);
		// Converting there and back returns the input within 0.001.
		assertEquals(1013.25, converter.convert("in_hg", "mbar", inHg), 0.001);

		float miles = converter.convert("km", "mile", 10);
		assertEquals(6.2137, miles, 0.001);
		assertEquals(10, converter.convert("mile", "km", miles), 0.001);
	}

	@Test
	public void customEditsNotifyOnlyWhenApplied() {
		UnitManager manager = UnitManager.geti();
		manager.selectUnitSystem("metric");
		// The custom system is edited in place; its units change for the manager only on apply.
		// This edit is applied before the listener is added, so it is not counted.
		UnitSystem custom = manager.getUnitSystem("custom");
		custom.setUnit("temperature", "c");
		custom.apply();

		final int[] changeCount = new int[1];
		EventListener listener = new EventListener() {
			@Override
			public void onEvent(Event event) {
				changeCount[0]++;
			}
		};
		manager.onChange.add(listener);

		manager.selectUnitSystem("custom");
		// Selecting a system notifies once.
		assertEquals(1, changeCount[0]);

		custom.setUnit("temperature", "f");
		// setUnit alone does not notify; only apply does.
		assertEquals(1, changeCount[0]);
		custom.apply();
		assertEquals(2, changeCount[0]);
		assertEquals("71", manager.formatAspect("temperature", 21.6f, false));

		manager.selectUnitSystem("metric");
		// Leaving custom notifies too; after that, edits applied to the unselected custom system
		// notify nobody.
		assertEquals(3, changeCount[0]);
		custom.setUnit("temperature", "c");
		custom.apply();
		assertEquals(3, changeCount[0]);

		// The manager outlives the test, so the listener is removed.
		manager.onChange.remove(listener);
	}
}
