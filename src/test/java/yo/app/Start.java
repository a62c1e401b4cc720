package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import yo.app.activity.AppActivity;
import yo.daydream.YoDreamService;
import yo.tv.TvActivity;
import yo.tv.TvRootFragment;
import yo.wallpaper.Wallpaper;
import yo.widget.small.MiniWidgetProvider;

/**
 * Starts a component of the app under Robolectric, its host here (AppHost: the server
 * replacement on 127.0.0.1 with the YoServer setting pointed at it), then the activity that the
 * argument names (AppActivity when none), with the `key=value` arguments after it as string
 * extras (`$SERVER` in a value: the replacement's URL; `true` and `false` are booleans). The main looper runs for a few seconds (the main
 * screen: until its HUD shows the weather); then the activity's title and the texts of the
 * stage's HUD are printed and a screenshot of the window is written to target/. The wallpaper
 * (yo.wallpaper.Wallpaper: its location and landscape) and the daydream (yo.daydream.YoDreamService:
 * its HUD's texts) start as services, home in Saint Petersburg; `widget` adds a mini widget and prints its texts.
 * <p>
 * mvn -q test-compile exec:java -Dexec.mainClass=yo.app.Start -Dexec.classpathScope=test
 * [-Dexec.args='yo.host.ui.options.SettingsActivity key=value ...' | widget]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	/**
	 * JUnitCore runs the test in a fresh instance with no arguments, so main hands them over
	 * through these system properties.
	 */
	private static final String ACTIVITY_PROPERTY = "yo.app.start.activity";
	private static final String EXTRAS_PROPERTY = "yo.app.start.extras";
	/**
	 * Home of the services and the widget, which have no first start to find it: the main screen's.
	 */
	private static final String SAINT_PETERSBURG = "498817";
	/**
	 * Looper time run in each step of the waits.
	 */
	private static final long STEP_MS = 100;
	/**
	 * Looper time: the first start looks for the device's position for 15 s.
	 */
	private static final long MAX_RUN_MS = 40 * 1000;
	/**
	 * Looper time a run takes at least before any readiness check can end it.
	 */
	private static final long MIN_RUN_MS = 3 * 1000;

	public static void main(String[] args) {
		if (args.length > 0) System.setProperty(ACTIVITY_PROPERTY, args[0]);
		StringBuilder extras = new StringBuilder();
		// Extras after the activity name, one per line; startActivity splits them again at the
		// newlines.
		for (int i = 1; i < args.length; i++) extras.append(args[i]).append('\n');
		// Set even when empty, since startActivity reads it with no default. An empty value splits
		// to one empty line, which has no '=' and is skipped.
		System.setProperty(EXTRAS_PROPERTY, extras.toString());
		// Run through JUnitCore so the Robolectric runner sets up the sandbox and applies the
		// class's @Config and @GraphicsMode.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit code 0 only when the test passed, so a script can check the run.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		HttpServer server = AppHost.setUp();

		String name = System.getProperty(ACTIVITY_PROPERTY, AppActivity.class.getName());
		if (name.equals("widget")) {
			startWidget();
		} else if (name.equals(Wallpaper.class.getName())) {
			startWallpaper();
		} else if (name.equals(YoDreamService.class.getName())) {
			startDream();
		} else {
			startActivity(name, "http://127.0.0.1:" + server.getAddress().getPort());
		}
		server.stop(0);
	}

	private static void startActivity(String name, String serverUrl) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
		for (String extra : System.getProperty(EXTRAS_PROPERTY).split("\n")) {
			// A line with no '=' (i is -1) or with an empty key (i is 0) is skipped.
			int i = extra.indexOf('=');
			if (i <= 0) continue;
			// Split at the first '=', so a value may itself hold '='; $SERVER is replaced only in
			// the value.
			String value = extra.substring(i + 1).replace("$SERVER", serverUrl);
			// Only the exact words true and false become booleans; "True" stays a string.
			if (value.equals("true") || value.equals("false")) intent.putExtra(extra.substring(0, i), Boolean.parseBoolean(value));
			else intent.putExtra(extra.substring(0, i), value);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
		Activity activity = controller.get();
		// Only AppActivity and TvActivity's fragment give an App; for any other activity app stays
		// null and the loop ends after MIN_RUN_MS.
		App app = activity instanceof AppActivity ? ((AppActivity) activity).getApp() : null;
		if (activity instanceof TvActivity) {
			app = ((TvRootFragment) activity.getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment))
					.getTvFragment().getApp();
		}

		// Each step runs 100 ms of looper time and sleeps 10 ms of real time for threads off the
		// looper: at most 400 steps, i.e. 40 s of looper time.
		for (long ms = 0; ms < MAX_RUN_MS; ms += STEP_MS) {
			ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
			if (ms < MIN_RUN_MS) continue;
			if (app == null) break;
			if (app.getView().screen != null && app.getModel().getMomentModel().weather.have
					&& !app.getView().waitScreen.isVisible()) {
				break;
			}
		}

		System.out.println("Title: " + activity.getTitle());
		if (app != null) printHud(AppHost.findTexts(app));
		// Named after the activity's simple class name, so each activity keeps its own screenshot.
		File file = new File("target/start-" + activityClass.getSimpleName() + ".png");
		writeScreenshot(activity, file);
		System.out.println("Screenshot: " + file.getPath());
	}

	private static void startWallpaper() throws Exception {
		// The home is set before the service is created, since the service has no first start to
		// find one.
		AppHost.setHome(SAINT_PETERSBURG);
		Wallpaper.Engine engine = (Wallpaper.Engine) Robolectric.buildService(Wallpaper.class).create().get()
				.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
		engine.onVisibilityChanged(true);
		// Runs until the stage has a landscape, but no longer than MAX_RUN_MS.
		for (long ms = 0; ms < MAX_RUN_MS && (ms < MIN_RUN_MS || engine.getView().screen == null
				|| engine.getView().screen.yostage.getLandscape() == null); ms += STEP_MS) {
			ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		// no HUD on a wallpaper: its location and landscape
		System.out.println("Location: " + engine.getModel().getLocation().getInfo().getName());
		System.out.println("Landscape: " + engine.getView().screen.yostage.getLandscape().info.getId());
	}

	private static void startDream() throws Exception {
		AppHost.setHome(SAINT_PETERSBURG);
		YoDreamService service = Robolectric.buildService(YoDreamService.class).create().get();
		Activity window = Robolectric.buildActivity(Activity.class).setup().get();
		// The window is set through the private mWindow field from a plain activity, before
		// onAttachedToWindow, so the attach finds a window.
		ReflectionHelpers.setField(service, "mWindow", window.getWindow());
		service.onAttachedToWindow();
		// myApp is a private field read by name; the name must match the service's field.
		App app = ReflectionHelpers.getField(service, "myApp");
		service.onDreamingStarted();
		for (long ms = 0; ms < MAX_RUN_MS && (ms < MIN_RUN_MS || app.getView().screen == null
				|| app.getView().waitScreen.isVisible()); ms += STEP_MS) {
			ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		printHud(AppHost.findTexts(app));
	}

	private static void startWidget() throws Exception {
		AppHost.setHome(SAINT_PETERSBURG);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int id = widgets.createWidget(MiniWidgetProvider.class, R.layout.mini_widget);
		// A fixed 6 s of looper time; nothing tells when the widget is ready.
		for (long ms = 0; ms < MIN_RUN_MS * 2; ms += STEP_MS) {
			ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		System.out.println("Widget:");
		printTexts(widgets.getViewFor(id));
	}

	private static void printTexts(View view) {
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() != 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void printHud(List<String> texts) {
		System.out.println("HUD:");
		for (String text : texts) {
			// A text of several lines is printed on one, its lines joined by " / ".
			System.out.println("  " + text.replace("\n", " / "));
		}
	}

	private static void writeScreenshot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
