package yo.lib.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.RsSystemContext;
import rs.lib.json.JsonUtil;

import server.YoServerReplacement;
import yo.lib.model.server.YoServer;

/**
 * The updater's timer runs on the looper clock, but the retry time counts from the download time
 * of the cache node, which is the real clock (to the second); so the test lets real time pass too.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRequestAutoUpdaterTest {
	private static final String NEW_YORK = "5128581";

	@Test
	public void failedLoadIsRetriedAfterTheRetryInterval() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		HttpServer server = YoServerReplacement.start(0);
		WeatherRequestAutoUpdater updater = new WeatherRequestAutoUpdater();
		try {
			WeatherManager manager = WeatherManager.geti();
			YoServer.geti().locationServerUrl = LocationWeatherTest.deadServerUrl();
			// A single interval of 2 seconds, counted from the failed node's download time.
			updater.setRetryIntervals(new int[] {2});
			updater.setRequest(new WeatherRequest(NEW_YORK, "current"));
			updater.run(true);
			for (int i = 0; i < 500 && manager.getRequestNode(NEW_YORK, "current", false) == null; i++) LocationWeatherTest.idle();
			JSONObject failed = manager.getRequestNode(NEW_YORK, "current", false);
			assertNotNull(JsonUtil.getJson(failed, "error"));

			// the server is back, but nothing is sent before the interval
			YoServer.geti().locationServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			// 900 ms of looper time is short of the 2 seconds, so no load is started and the
			// failed node stays.
			ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
			assertNull(manager.findLoadTask(NEW_YORK, "current"));
			assertSame(failed, manager.getRequestNode(NEW_YORK, "current", false));

			// The download time has a resolution of one second, so real time must pass 2 s with
			// some margin. The looper then needs its own 1.2 s for the timer to fire.
			Thread.sleep(2100);
			ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
			assertNotNull(manager.findLoadTask(NEW_YORK, "current"));
			// The node is replaced only once the new load has finished.
			for (int i = 0; i < 500 && manager.getRequestNode(NEW_YORK, "current", false) == failed; i++) LocationWeatherTest.idle();
			JSONObject node = manager.getRequestNode(NEW_YORK, "current", false);
			assertNull(JsonUtil.getJson(node, "error"));
			assertEquals("KJFK", JsonUtil.getAttribute(node, "data/stationId"));
		} finally {
			// Disposed in finally, so that the updater's timer does not outlive a failing test.
			updater.dispose();
			server.stop(0);
		}
	}
}
