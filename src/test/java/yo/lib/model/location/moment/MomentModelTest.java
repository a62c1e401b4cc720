package yo.lib.model.location.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.sun.net.httpserver.HttpServer;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import yo.app.AppHost;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.climate.SeasonMap;
import yo.lib.model.location.weather.LocationWeather;

/**
 * A moment model shows its location live or at a chosen local time, in the location's time zone,
 * with the weather of that time.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentModelTest {
	private TimeZone myDeviceZone;
	private ArrayList<MomentModel.Delta> myDeltas = new ArrayList<MomentModel.Delta>();

	@Before
	public void setUp() throws Exception {
		// a device zone with summer time, so wall times are not plain GMT ms
		myDeviceZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"1275339\", \"name\": \"Mumbai\", \"country\": \"IN\", \"lat\": 19.07283, \"lon\": 72.88261, \"tz\": \"Asia/Kolkata\"}"));
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"2147714\", \"name\": \"Sydney\", \"country\": \"AU\", \"lat\": -33.86785, \"lon\": 151.20732, \"tz\": \"Australia/Sydney\"}"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(myDeviceZone);
	}

	@Test
	public void liveOrAChosenTimeInTheLocationsTimeZone() {
		Location location = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		location.setLocationId("1275339");
		MomentModel model = new MomentModel(location, "test");
		model.onChange.add(new EventListener() {
			@Override
			public void onEvent(Event e) {
				myDeltas.add((MomentModel.Delta) e);
			}
		});
		Moment moment = model.moment;

		// live: now, on Mumbai's clock
		assertTrue(moment.isLive());
		assertEquals(5.5f, moment.getTimeZone(), 0);
		assertEquals(TimeUtil.createLocalTime(5.5f).getTime(), moment.getLocalTimeMs(), 1000);

		// noon of a chosen summer day, in Mumbai's time
		moment.setLocalTime(TimeUtil.parseIsoDateAndTime("2013-06-21T12:00:00"));
		model.apply();
		assertFalse(moment.isLive());
		assertEquals(1, myDeltas.size());
		assertTrue(myDeltas.get(0).moment && myDeltas.get(0).astro);
		assertEquals("2013-06-21T06:30:00", TimeUtil.formatIsoDateAndTime(moment.requestGmt()));
		assertTrue(model.astro.sunMoonState.sunPosition.elevation > 70);
		assertFalse(model.isNight());
		assertEquals(5, model.day.getWeekDay());
		assertFalse(model.day.isWeekend());
		assertEquals(SeasonMap.SEASON_SUMMER, model.day.getSeasonId());

		// the following midnight: night, and Saturday
		moment.setLocalTime(TimeUtil.parseIsoDateAndTime("2013-06-22T00:00:00"));
		moment.apply();
		assertEquals(2, myDeltas.size());
		assertTrue(model.astro.sunMoonState.sunPosition.elevation < -30);
		assertTrue(model.isNight());
		assertTrue(model.day.isWeekend());

		// another location: the chosen local time stays, in the new time zone and hemisphere
		location.setLocationId("2147714");
		assertEquals(3, myDeltas.size());
		assertTrue(myDeltas.get(2).world);
		assertEquals(TimeZone.getTimeZone("Australia/Sydney").getOffset(System.currentTimeMillis()) / 3600000f, moment.getTimeZone(), 0);
		assertEquals("2013-06-22T00:00:00", TimeUtil.formatIsoDateAndTime(moment.requestLocalTime()));
		assertEquals(SeasonMap.SEASON_WINTER, model.day.getSeasonId());

		// back to live
		moment.goLive();
		assertEquals(4, myDeltas.size());
		assertTrue(moment.isLive());
		assertEquals(TimeUtil.createLocalTime(moment.getTimeZone()).getTime(), moment.getLocalTimeMs(), 1000);

		model.dispose();
		location.dispose();
	}

	@Test
	public void showsTheCurrentWeatherLiveAndTheForecastAtAChosenTime() throws Exception {
		HttpServer server = AppHost.setUpLondonAndSaintPetersburg();
		Location location = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		location.setLocationId("2643743");
		MomentModel model = new MomentModel(location, "test");
		assertFalse(model.weather.have);

		// the weather arrives from the server replacement through the location's weather
		LocationWeather weather = location.weather;
		weather.current.reload(true);
		weather.forecast.reload(true);
		long end = System.nanoTime() + 10000000000L;
		while (!(weather.current.weather.have && weather.forecast.findForecastPointForGmt(TimeUtil.createGmt()) != null) && System.nanoTime() < end) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);

		// live: the current weather
		assertTrue(model.weather.have);
		assertTrue(model.weather == weather.current.weather);

		// tomorrow afternoon: the forecast for that time
		Moment moment = model.moment;
		moment.setLocalDay(new Date(moment.requestTodayDate().getTime() + 36 * 3600 * 1000L));
		moment.apply();
		assertTrue(model.weather.have);
		assertTrue(model.weather == weather.forecast.findForecastPointForGmt(moment.requestGmt()).getWeather());

		// a licence that allows today's weather only shows none tomorrow
		model.weatherController.setLimitedDaysCount(1);
		assertFalse(model.weather.have);
		model.weatherController.setLimitedDaysCount(2);
		assertTrue(model.weather.have);

		moment.goLive();
		assertTrue(model.weather == weather.current.weather);
		model.dispose();
		location.dispose();
	}
}
