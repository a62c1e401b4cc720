package yo.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.SurfaceHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import com.sun.net.httpserver.HttpServer;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;

import yo.app.AppHost;
import yo.host.Host;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.stage.landscape.Landscape;
import yo.lib.ui.screen.wait.WaitScreen;
import yo.wallpaper.view.WallpaperView;

/**
 * The wallpaper service's engine, as the system drives it, builds its controller, shows the home
 * location's landscape once its wait screen is gone, and follows a change of that landscape or of
 * home, and then of the new home's landscape. It tilts with the device from its first start, and stands level once parallax is off.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";

	private HttpServer myServer;

	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
		AppHost.setHome(LONDON);
		LocationInfo london = LocationInfoCollection.geti().get(LONDON);
		london.setLandscape("com.yowindow.village");
		london.apply();
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	@Test
	public void showsHomeAndItsLandscape() throws Exception {
		final Wallpaper.Engine engine = start();
		assertTrue(Host.geti().isWallpaperPlaying());

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.village") && !waitScreenOf(engine.getView()).isVisible();
			}
		});
		assertEquals(LONDON, engine.getModel().getLocation().getResolvedId());
		assertEquals(480, engine.getView().screen.yostage.getWidth(), 0);
		assertEquals(800, engine.getView().screen.yostage.getHeight(), 0);

		// home's landscape is changed
		LocationInfo london = LocationInfoCollection.geti().get(LONDON);
		london.setLandscape("com.yowindow.town");
		london.apply();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.town");
			}
		});

		engine.onVisibilityChanged(false);
		assertFalse(Host.geti().isWallpaperPlaying());
		// the GL side lets go of the model last
		engine.onDestroy();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return engine.getModel() == null;
			}
		});
	}

	@Test
	public void followsAHomeChange() throws Exception {
		AppHost.loadInfo(SAINT_PETERSBURG);
		LocationInfo saintPetersburg = LocationInfoCollection.geti().get(SAINT_PETERSBURG);
		saintPetersburg.setLandscape("com.yowindow.town");
		saintPetersburg.apply();
		final Wallpaper.Engine engine = start();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.village") && !waitScreenOf(engine.getView()).isVisible();
			}
		});

		// home moves on the main thread, as the location organizer's result is applied
		LocationManager manager = Host.geti().getModel().getLocationManager();
		manager.add(SAINT_PETERSBURG);
		manager.setHomeId(SAINT_PETERSBURG);
		manager.apply();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.town");
			}
		});
		assertEquals(SAINT_PETERSBURG, engine.getModel().getLocation().getResolvedId());

		// the new home's landscape is changed, as the landscape organizer changes it
		saintPetersburg.setLandscape("com.yowindow.seaside");
		saintPetersburg.apply();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.seaside");
			}
		});
	}

	@Test
	public void tiltsFromTheFirstStartUntilParallaxIsOff() throws Exception {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		final Wallpaper.Engine engine = start();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(engine, "com.yowindow.village") && !waitScreenOf(engine.getView()).isVisible();
			}
		});
		for (int i = 0; i < 10; i++) {
			float x = i == 0 ? 0 : 3;
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {x, 0, 9.3f}).setTimestamp(i * 20000000L).build());
		}
		final Point rotation = engine.getView().screen.yostage.getParallaxRotation();
		assertTrue(rotation.x > 0.1f);

		ActivityController<WallpaperSettingsActivity> settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
		PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
		((CheckBoxPreference) fragment.findPreference("parallax_effect")).setChecked(false);
		settings.pause();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rotation.x == 0 && rotation.y == 0;
			}
		});
	}

	private static boolean shows(Wallpaper.Engine engine, String landscapeId) {
		WallpaperView view = engine.getView();
		if (view.screen == null || view.screen.parent == null) return false;
		Landscape landscape = view.screen.yostage.getLandscape();
		return landscape != null && landscapeId.equals(landscape.info.getId());
	}

	/**
	 * The engine as the system drives it, shown on a 480x800 surface.
	 */
	private static Wallpaper.Engine start() {
		Wallpaper service = Robolectric.buildService(Wallpaper.class).create().get();
		Wallpaper.Engine engine = (Wallpaper.Engine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static WaitScreen waitScreenOf(WallpaperView view) {
		for (DisplayObject child : view.getStage().children) {
			if (child instanceof WaitScreen) return (WaitScreen) child;
		}
		throw new AssertionError("no wait screen on the stage");
	}

	/**
	 * Runs the main looper, and with its clock the GL thread's, until the condition holds.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (condition.call()) return;
			idle(100);
		}
		throw new AssertionError("timed out");
	}

	private static void idle(long ms) throws InterruptedException {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		Thread.sleep(10);
	}
}
