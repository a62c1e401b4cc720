package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import rs.lib.controls.RsControl;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.Task;
import rs.lib.unit.UnitManager;

import server.YoServerReplacement;
import yo.host.Host;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.model.server.YoServer;

/**
 * What the start and the tests give the app under Robolectric, its host there: the server
 * replacement, a user who allows the location and the storage, mounted storage and sounds that
 * play (silently); the infos of locations from the replacement; and a look at the texts on a stage.
 */
public class AppHost {

	/**
	 * Starts the server replacement on a free port and points the YoServer settings at it; the
	 * caller stops it.
	 */
	public static HttpServer setUp() throws IOException {
		// Port 0 lets the system pick a free port; the real port is read back from the server's
		// address.
		HttpServer server = YoServerReplacement.start(0);
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// The radar server gets the same replacement URL.
		YoServer.geti().radarServerUrl = YoServer.geti().locationServerUrl;
		// The permissions are granted up front, so the app finds them held and does not ask.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source gets a MediaInfo, so each sound the app loads can be prepared and
		// played by ShadowMediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		return server;
	}

	/**
	 * Metric units, the server replacement on a free port with the location server pointed at it
	 * (the caller stops it), and the infos of London and Saint Petersburg, whose weather it has.
	 */
	public static HttpServer setUpLondonAndSaintPetersburg() throws Exception {
		UnitManager.geti().selectUnitSystem("metric");
		HttpServer server = YoServerReplacement.start(0);
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// The infos are read straight from JSON into the collection, so no load and no looper run
		// are needed.
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"2643743\", \"name\": \"London\", \"country\": \"GB\", \"lat\": 51.50853, \"lon\": -0.12574, \"tz\": \"Europe/London\"}"));
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"498817\", \"name\": \"Saint Petersburg\", \"country\": \"RU\", \"lat\": 59.93863, \"lon\": 30.31413, \"tz\": \"Europe/Moscow\"}"));
		return server;
	}

	/**
	 * Makes the location home, its info loaded from the server replacement, as a first start that
	 * found the device there does: for the components that have no first start of their own.
	 */
	public static void setHome(String id) throws Exception {
		// The info must be in the collection first: the get below reads it from there.
		loadInfo(id);
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.addFirstAutoDetectedLocation(LocationInfoCollection.geti().get(id));
		// apply commits the added home.
		manager.apply();
	}

	/**
	 * Loads the location's info from the server replacement into LocationInfoCollection; the load
	 * runs on a thread of its own and finishes on the main looper.
	 */
	public static void loadInfo(String id) throws Exception {
		Task task = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(id));
		task.start();
		// Up to 1000 rounds of 10 ms, about 10 s of wall time: the sleep lets the loading thread
		// work, and the idle runs what it posts to the main looper, where the task finishes.
		for (int i = 0; i < 1000 && !task.isFinished(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A load that fails and one that never finishes both end here.
		if (!task.isSuccess()) throw new Exception("The info of " + id + " did not load");
	}

	/**
	 * The texts of the visible text fields of the app's stage, read on the GL thread, which owns
	 * the display tree.
	 */
	public static ArrayList<String> findTexts(final App app) throws Exception {
		final ArrayList<String> texts = new ArrayList<String>();
		// The work runs on the GL thread, so an exception is carried out in this array and thrown
		// again on the caller's thread.
		final Exception[] error = new Exception[1];
		runOnGlThread(app, new Runnable() {
			@Override
			public void run() {
				try {
					texts.addAll(findTexts(app.getView().getStage()));
				} catch (Exception e) {
					error[0] = e;
				}
			}
		});
		// runOnGlThread has waited on its latch, so the GL thread's writes to texts and error are
		// seen here.
		if (error[0] != null) throw error[0];
		return texts;
	}

	/**
	 * Runs the work on the GL thread, which owns the display tree, and waits for it.
	 */
	public static void runOnGlThread(App app, final Runnable work) throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		app.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				work.run();
				// countDown comes only after the work; if the work throws, the latch is never
				// counted down and the wait ends in the exception below after 5 s.
				latch.countDown();
			}
		});
		if (!latch.await(5, TimeUnit.SECONDS)) throw new Exception("The GL thread does not answer");
	}

	/**
	 * The control's bounds on the stage (left, top, right, bottom), read on the GL thread.
	 */
	public static float[] getStageBounds(App app, final RsControl control) throws Exception {
		final float[] bounds = new float[4];
		runOnGlThread(app, new Runnable() {
			@Override
			public void run() {
				// The transform is read as a flat 3x3 matrix: m[0] and m[4] scale x and y, m[2]
				// and m[5] move them. m[1] and m[3] are not used, so the bounds hold only for a
				// control that is not rotated or skewed.
				float[] m = control.getWorldTransform();
				bounds[0] = m[2];
				bounds[1] = m[5];
				// E.g. m[2] = 10, m[0] = 2 and width 50 give left 10 and right 10 + 2 * 50 = 110.
				bounds[2] = m[2] + m[0] * control.getWidth();
				bounds[3] = m[5] + m[4] * control.getHeight();
			}
		});
		return bounds;
	}

	/**
	 * A finger's tap at the centre of the control, given to the app's GL view.
	 */
	public static void tap(App app, RsControl control) throws Exception {
		float[] bounds = getStageBounds(app, control);
		// The stage point is given to the view as it is, so stage and view pixels are taken to be
		// the same.
		float x = (bounds[0] + bounds[2]) / 2;
		float y = (bounds[1] + bounds[3]) / 2;
		View view = app.getView().glView;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up 100 ms after down at the same point: a tap, with no move between.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The texts of the visible text fields in the tree.
	 */
	public static ArrayList<String> findTexts(DisplayObject dob) throws Exception {
		ArrayList<String> texts = new ArrayList<String>();
		// myText is private and read by reflection; renaming the field makes getDeclaredField
		// throw.
		Field field = TextField.class.getDeclaredField("myText");
		field.setAccessible(true);
		collect(dob, field, texts);
		return texts;
	}

	private static void collect(DisplayObject dob, Field field, ArrayList<String> texts) throws Exception {
		// An invisible node hides its whole subtree, so the children are not visited.
		if (!dob.isVisible()) return;
		if (dob instanceof TextField) {
			String text = (String) field.get(dob);
			// Empty texts are left out.
			if (text.length() != 0) texts.add(text);
		}
		if (dob instanceof DisplayObjectContainer) {
			for (DisplayObject child : ((DisplayObjectContainer) dob).children) {
				collect(child, field, texts);
			}
		}
	}
}
