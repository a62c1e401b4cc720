package yo.wallpaper.view;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;

import yo.host.view.WaitScreenController;
import yo.wallpaper.Wallpaper;
import yo.wallpaper.WallpaperController;

/**
 * The views of one wallpaper engine, on its GL thread: the wait screen covers the stage from the
 * start; once the preload is over the screen with the landscape goes under it, as large as the
 * surface.
 */
public class WallpaperViewController {
	private WallpaperController myController;
	private WaitScreenController myWaitScreenController;
	private Stage myStage;

	private EventListener onStageResize = new EventListener() {
		@Override
		public void onEvent(Event event) {
			layout();
		}
	};

	public WallpaperViewController(WallpaperController controller) {
		myController = controller;
		WallpaperView view = controller.getEngine().getView();
		myStage = view.getStage();
		myWaitScreenController = new WaitScreenController(view.getRenderer());
		myWaitScreenController.name = "WaitScreenController.Wallpaper";
		// The wait screen is added first, so it covers anything added to the stage later.
		myStage.addChild(myWaitScreenController.getView());
	}

	public void dispose() {
		myStage.onResize.remove(onStageResize);
		myWaitScreenController.dispose();
	}

	public void afterPreload() {
		Wallpaper.Engine engine = myController.getEngine();
		WallpaperScreen screen = engine.getView().screen;
		screen.afterPreload(engine.landscapeLoadTask, myController.getAccelerometerController());
		// Index 0 puts the screen beneath the wait screen, which stays on top.
		myStage.addChildAt(screen, 0);
		// The screen is sized once now, because the resize listener only catches later changes.
		layout();
		myStage.onResize.add(onStageResize);
	}

	public WaitScreenController getWaitScreenController() {
		return myWaitScreenController;
	}

	/**
	 * This needs the screen, so it may only run after afterPreload.
	 */
	final void layout() {
		myController.getEngine().getView().screen.setSize(myStage.getWidth(), myStage.getHeight());
	}
}
