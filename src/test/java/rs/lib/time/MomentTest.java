package rs.lib.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class MomentTest {
	/**
	 * The default zone is JVM-wide; it is kept here so tearDown can put it back and later tests
	 * see the device's zone.
	 */
	private TimeZone myDeviceZone;

	@Before
	public void setUp() {
		// a device zone with summer time, so wall times are not plain GMT ms
		myDeviceZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(myDeviceZone);
	}

	@Test
	public void localTimeAcrossMidnightFromGmt() {
		Moment moment = new Moment();
		// The offset is in hours: 02:00 local at +5:30 is 20:30 GMT on the day before.
		moment.setTimeZone(5.5f);
		moment.setLocalTime(TimeUtil.parseIsoDateAndTime("2013-01-01T02:00:00"));
		assertEquals("2012-12-31T20:30:00", TimeUtil.formatIsoDateAndTime(moment.requestGmt()));
		// getDayDelta(local, gmt) is the local day minus the GMT day: 1 Jan against 31 Dec gives
		// 1.
		assertEquals(1, TimeUtil.getDayDelta(moment.requestLocalTime(), moment.requestGmt()));

		// At -10, 20:00 local is 06:00 GMT the next day, while the local date stays 31 July, so
		// the delta is -1.
		moment.setTimeZone(-10);
		moment.setLocalTime(TimeUtil.parseIsoDateAndTime("2013-07-31T20:00:00"));
		assertEquals("2013-08-01T06:00:00", TimeUtil.formatIsoDateAndTime(moment.requestGmt()));
		assertEquals(20f, moment.getLocalRealHour(), 0);
		assertEquals("2013-07-31T00:00:00", TimeUtil.formatIsoDateAndTime(moment.createLocalDate()));
		assertEquals(-1, TimeUtil.getDayDelta(moment.requestLocalTime(), moment.requestGmt()));
	}

	@Test
	public void changesReachListenersOnApply() {
		final int[] count = {0};
		Moment moment = new Moment();
		moment.onChange.add(new EventListener() {
			public void onEvent(Event e) {
				count[0]++;
			}
		});

		moment.setLocalDay(TimeUtil.parseIsoDate("2013-03-05"));
		moment.setTimeZone(3);
		// The setters alone notify nobody; apply notifies once, and a second apply with nothing
		// new notifies nothing.
		assertEquals(0, count[0]);
		moment.apply();
		moment.apply();
		assertEquals(1, count[0]);
		assertFalse(moment.isLive());
		assertEquals("day", moment.getDayPart());
		// a chosen moment keeps its local time when the offset changes
		assertEquals("2013-03-05T15:00:00", TimeUtil.formatIsoDateAndTime(moment.requestLocalTime()));
		// 15:00 local at +3 is 12:00 GMT.
		assertEquals("2013-03-05T12:00:00", TimeUtil.formatIsoDateAndTime(moment.requestGmt()));

		// goLive notifies at once, with no apply.
		moment.goLive();
		assertEquals(2, count[0]);
		assertTrue(moment.isLive());
	}
}
