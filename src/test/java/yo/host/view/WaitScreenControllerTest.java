package yo.host.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.pixi.PixiRenderer;
import rs.lib.task.ManualTask;

/**
 * The wait screen stays while a task given to it runs, also one that was started before it was
 * given, as the wallpaper's landscape load is.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitScreenControllerTest {

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void aTaskStartedBeforeItIsGivenKeepsTheScreenUntilItFinishes() {
		PixiRenderer renderer = new PixiRenderer(null);
		renderer.onSurfaceChanged(null, 800, 600);
		WaitScreenController controller = new WaitScreenController(renderer);
		renderer.stage.addChild(controller.getView());
		controller.start();

		ManualTask load = new ManualTask();
		load.start();
		controller.addTask(load, false);
		idle(1000);
		assertTrue(controller.isRunning());
		load.done();
		idle(1000);
		assertFalse(controller.isRunning());

		// one that finishes while the screen fades in lets it go as well
		ManualTask quickLoad = new ManualTask();
		quickLoad.start();
		controller.addTask(quickLoad, false);
		idle(100);
		quickLoad.done();
		idle(1000);
		assertFalse(controller.isRunning());
	}
}
