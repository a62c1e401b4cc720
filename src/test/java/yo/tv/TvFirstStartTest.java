package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;

/**
 * A TV has no AppActivity to ask for the location permission: its first start finds the home by
 * the server's IP lookup (the replacement answers Saint Petersburg).
 */
@RunWith(RobolectricTestRunner.class)
public class TvFirstStartTest {

	@Test
	public void firstStartFindsHomeByIp() throws Exception {
		HttpServer server = AppHost.setUp();
		ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class).setup();
		TvRootFragment root = (TvRootFragment) controller.get().getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
		App app = root.getTvFragment().getApp();
		long end = System.nanoTime() + 30000000000L;
		while ((app.getView().screen == null || app.getView().waitScreen.isVisible()) && System.nanoTime() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue("the app did not start", app.getView().screen instanceof TvScreen);
		assertEquals("Saint Petersburg", app.getModel().getLocation().getInfo().getName());
		controller.pause().stop().destroy();
		server.stop(0);
	}
}
