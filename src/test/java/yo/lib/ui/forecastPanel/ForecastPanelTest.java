package yo.lib.ui.forecastPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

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
import rs.lib.controls.UiManager;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.PixiRenderer;
import rs.lib.texture.TextureAtlas;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import server.YoServerReplacement;
import yo.host.view.YoTheme;
import yo.lib.YoLibrary;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.server.YoServer;

/**
 * The forecast panel of a location whose forecast comes from the server replacement: six days of
 * 12-hour points from today's midnight GMT.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastPanelTest {
	private PixiRenderer myRenderer;
	private Location myLocation;
	private MomentModel myModel;

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		// The server is needed only for the forecast load and is stopped once the forecast has
		// arrived.
		HttpServer server = YoServerReplacement.start(0);
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// a place on GMT all year, so its days are the forecast's GMT days
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"2643743\", \"name\": \"London\", \"country\": \"GB\", \"lat\": 51.50853, \"lon\": -0.12574, \"tz\": \"GMT\"}"));
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		myLocation.setLocationId("2643743");
		myModel = new MomentModel(myLocation, "test");
		myLocation.weather.forecast.reload(true);
		// A deadline of 10 seconds of real time, polling every 10 ms while the main looper is run.
		long end = System.nanoTime() + 10000000000L;
		while (myLocation.weather.forecast.findForecastPointForGmt(TimeUtil.createGmt()) == null && System.nanoTime() < end) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);

		// the HUD's stage, styled by the app's theme over the "ui" atlas of the assets (the working
		// folder is the project's)
		myRenderer = new PixiRenderer(null);
		// A portrait surface 1200 wide, the width the panel is given.
		myRenderer.onSurfaceChanged(null, 1200, 1920);
		InputStream png = new FileInputStream("src/main/assets/ui.png");
		InputStream json = new FileInputStream("src/main/assets/ui.json");
		TextureAtlas atlas = new TextureAtlas(myRenderer.createTexture(BitmapFactory.decodeStream(png)),
				new JSONObject(new Scanner(json, "UTF-8").useDelimiter("\\A").next()));
		png.close();
		json.close();
		// The atlas belongs to this thread's library instance, which tearDown disposes.
		YoLibrary.instantiate(Thread.currentThread()).uiAtlas = atlas;
		UiManager uiManager = myRenderer.stage.getUiManager();
		uiManager.theme = new YoTheme(uiManager);
	}

	@After
	public void tearDown() {
		YoLibrary.getThreadInstance().dispose();
		myModel.dispose();
		myLocation.dispose();
	}

	@Test
	public void oneTileADayAndATapMovesTheMomentToItsDay() {
		ForecastPanel panel = new ForecastPanel(myModel);
		myRenderer.stage.addChild(panel);
		// Tiles are laid out only by validate, after the width is set.
		panel.setWidth(1200);
		panel.validate();

		ArrayList<DayTile> tiles = findTiles(panel);
		assertEquals(6, tiles.size());
		Moment moment = myModel.moment;
		for (int i = 0; i < tiles.size(); i++) {
			// Tile i is for the day i days after today.
			assertEquals(i, TimeUtil.getDayDelta(tiles.get(i).getDate(), moment.requestTodayDate()));
		}
		// live: today's tile is the selected one
		assertTrue(moment.isLive());
		assertTrue(tiles.get(0).isSelected());

		// the day after tomorrow, in the afternoon
		tap(tiles.get(2));
		assertFalse(moment.isLive());
		// The tap moves the moment to 15:00 local time on that day. On GMT that falls within the
		// forecast's noon point.
		assertEquals(2, TimeUtil.getDayDelta(moment.requestLocalTime(), moment.requestTodayDate()));
		assertEquals(15, moment.getLocalRealHour(), 0);
		assertTrue(tiles.get(2).isSelected());
		assertFalse(tiles.get(0).isSelected());

		// today's tile goes back to live
		tap(tiles.get(0));
		assertTrue(moment.isLive());
		assertTrue(tiles.get(0).isSelected());
		assertFalse(tiles.get(2).isSelected());
	}

	private void tap(DayTile tile) {
		float x = tile.getX() + tile.getWidth() / 2;
		float y = tile.getY() + tile.getHeight() / 2;
		// A press and a release at the tile's centre, both for pointer 0.
		myRenderer.setTouchPoint(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), 0);
		myRenderer.setTouchPoint(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0), 0);
	}

	private static ArrayList<DayTile> findTiles(ForecastPanel panel) {
		ArrayList<DayTile> tiles = new ArrayList<DayTile>();
		for (DisplayObject child : panel.children) {
			if (child instanceof DayTile) tiles.add((DayTile) child);
		}
		return tiles;
	}
}
