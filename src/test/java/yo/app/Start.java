package yo.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import yo.app.activity.AppActivity;

/**
 * Starts a component of the app under Robolectric, its host here (AppHost: the server
 * replacement on 127.0.0.1 with the YoServer setting pointed at it), then the activity that the
 * argument names (AppActivity when none). The main looper runs for a few seconds (the main
 * screen: until its HUD shows the weather); then the activity's title and the texts of the
 * stage's HUD are printed and a screenshot of the window is written to target/.
 * <p>
 * mvn -q test-compile exec:java -Dexec.mainClass=yo.app.Start -Dexec.classpathScope=test
 * [-Dexec.args=yo.host.ui.options.SettingsActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	private static final String ACTIVITY_PROPERTY = "yo.app.start.activity";
	private static final long STEP_MS = 100;
	/**
	 * Looper time: the first start looks for the device's position for 15 s.
	 */
	private static final long MAX_RUN_MS = 40 * 1000;
	private static final long MIN_RUN_MS = 3 * 1000;

	public static void main(String[] args) {
		if (args.length > 0) System.setProperty(ACTIVITY_PROPERTY, args[0]);
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		HttpServer server = AppHost.setUp();

		@SuppressWarnings("unchecked")
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(
				System.getProperty(ACTIVITY_PROPERTY, AppActivity.class.getName()));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
		Activity activity = controller.get();
		App app = activity instanceof AppActivity ? ((AppActivity) activity).getApp() : null;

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
		if (app != null) {
			System.out.println("HUD:");
			for (String text : AppHost.findTexts(app)) {
				System.out.println("  " + text.replace("\n", " / "));
			}
		}
		File file = new File("target/start-" + activityClass.getSimpleName() + ".png");
		writeScreenshot(activity, file);
		System.out.println("Screenshot: " + file.getPath());

		server.stop(0);
	}

	private static void writeScreenshot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
