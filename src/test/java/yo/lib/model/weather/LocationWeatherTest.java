package yo.lib.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.RsSystemContext;
import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

import server.YoServerReplacement;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.server.YoServer;
import yo.lib.model.weather.model.Weather;

/**
 * A location's weather loaded from the server replacement (its data in
 * stubs/server/data/weather). Loads run on threads of their own and finish on the main looper,
 * which the tests run until the weather is there. The weather cache outlives a test, so each test
 * has a location of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {
	private HttpServer myServer;
	private Location myLocation;

	@Before
	public void setUp() throws IOException {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port, so the URL is built from the port the server
		// actually bound.
		myServer = YoServerReplacement.start(0);
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + myServer.getAddress().getPort();
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
	}

	@After
	public void tearDown() {
		myLocation.dispose();
		myServer.stop(0);
	}

	/**
	 * Runs what is queued on the main looper, then gives the load threads 20 ms of real time to
	 * post their results. Callers loop on it at most 500 times, so a load that never finishes
	 * fails the test instead of hanging it.
	 */
	static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		Thread.sleep(20);
	}

	/**
	 * The address of a port that nothing listens on.
	 */
	static String deadServerUrl() throws IOException {
		// The port was free when bound and is released again at once, so a request to it fails to
		// connect.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	@Test
	public void currentWeatherAndForecastAreLoadedFromTheServer() throws Exception {
		myLocation.setLocationId("2643743");
		LocationWeather weather = myLocation.weather;
		weather.current.reload(true);
		weather.forecast.reload(true);
		Date gmt = TimeUtil.createGmt();
		// Waits until both the current weather and a forecast point for now have arrived.
		for (int i = 0; i < 500 && (!weather.current.weather.have || weather.forecast.findForecastPointForGmt(gmt) == null); i++) idle();

		Weather current = weather.current.weather;
		assertEquals(11, current.temperature.getValue(), 0.01);
		assertEquals("partlyCloudy", current.sky.clouds.getValue());
		assertEquals(230, current.wind.direction.getValue(), 0.01);
		assertEquals(8.2, current.wind.gustsSpeed.getValue(), 0.01);
		assertEquals(1012.6, current.pressure.getValue(), 0.01);
		assertEquals(10000, current.visibility.resolveDistance(), 0.1);
		assertEquals("https://aviationweather.gov/data/metar/?ids=EGLL", current.link.getUrl());
		assertEquals("metar", weather.current.metar.getDataProviderId());
		// observed 20 minutes ago, so not expired
		assertEquals(20 * 60, WeatherUtil.getWeatherAgeSec(current), 5);
		assertFalse(current.isExpired());

		// the forecast is in 12-hour points from today's midnight GMT
		Date afternoon = TimeUtil.createGmt();
		TimeUtil.floorToDate(afternoon);
		// Midnight GMT plus 15 hours is 15:00, which falls in the point starting at noon. Its next
		// point starts at midnight, which is tonight.
		afternoon.setTime(afternoon.getTime() + 15 * 3600 * 1000L);
		WeatherPoint point = weather.forecast.findForecastPointForGmt(afternoon);
		assertEquals(12, point.getWeather().temperature.getValue(), 0.01);
		assertEquals("yrno", point.getWeather().providerId);
		Weather tonight = point.getNext().getWeather();
		assertEquals(9, tonight.temperature.getValue(), 0.01);
		assertTrue(tonight.sky.precipitation.isRain());
		assertEquals("light", tonight.sky.precipitation.intensity);
		// A week after the afternoon lies past the end of the forecast, so no point covers it.
		Date later = new Date(afternoon.getTime() + 7 * 24 * 3600 * 1000L);
		assertNull(weather.forecast.findForecastPointForGmt(later));
	}

	@Test
	public void failedLoadKeepsTheLastWeatherAndRecordsTheError() throws Exception {
		myLocation.setLocationId("498817");
		LocationWeather weather = myLocation.weather;
		weather.current.reload(true);
		for (int i = 0; i < 500 && !weather.current.weather.have; i++) idle();
		Weather loaded = weather.current.weather;
		assertEquals(-4, loaded.temperature.getValue(), 0.01);

		YoServer.geti().locationServerUrl = deadServerUrl();
		weather.current.reload(true);
		// A failed load still puts a new Weather object in place, so the loop waits on a change of
		// identity rather than of values.
		for (int i = 0; i < 500 && weather.current.weather == loaded; i++) idle();

		JSONObject node = WeatherManager.geti().getRequestNode("498817", "current", false);
		assertNotNull(JsonUtil.getJson(node, "error"));
		Weather kept = weather.current.weather;
		// The object is new, but it carries the values of the last good load.
		assertNotSame(loaded, kept);
		assertTrue(kept.have);
		assertEquals(-4, kept.temperature.getValue(), 0.01);
		assertTrue(kept.wind.direction.variable);
		assertTrue(kept.sky.precipitation.isSnow());
	}

	@Test
	public void locationThatTheServerHasNoWeatherForGetsAnError() throws Exception {
		myLocation.setLocationId("524901");
		LocationWeather weather = myLocation.weather;
		weather.forecast.reload(true);
		WeatherManager manager = WeatherManager.geti();
		for (int i = 0; i < 500 && manager.getRequestNode("524901", "forecast", false) == null; i++) idle();
		// One more round runs whatever the finished load posted to the main looper before the
		// checks.
		idle();

		JSONObject node = manager.getRequestNode("524901", "forecast", false);
		assertNotNull(JsonUtil.getJson(node, "error"));
		assertNull(JsonUtil.getJson(node, "data"));
		assertNull(weather.forecast.findForecastPointForGmt(TimeUtil.createGmt()));
	}
}
