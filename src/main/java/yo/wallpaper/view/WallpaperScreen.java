package yo.wallpaper.view;

import rs.lib.RsSystemContext;
import rs.lib.display.RsBox;

import yo.host.controller.AccelerometerController;
import yo.host.view.YoStageController;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.wallpaper.model.options.OptionsWallpaper;

/**
 * The wallpaper's picture: the stage (the sky and the landscape) over the whole surface, and the
 * controller that binds it to the options and to the accelerometer's parallax. Made on the GL
 * thread with the stage, which afterPreload() builds.
 */
public class WallpaperScreen extends RsBox {
	public YoStage yostage;

	private YoStageController myYoStageController;

	public WallpaperScreen(YoStage yostage) {
		this.yostage = yostage;
		addChild(yostage);
	}

	/**
	 * The stage's core textures must be loaded; the landscape of the load is shown.
	 */
	public void afterPreload(LandscapeLoadTask landscapeLoadTask, AccelerometerController accelerometerController) {
		// The wallpaper's own parallax option drives the stage, and rotation is reflected with it.
		myYoStageController = new YoStageController(yostage, RsSystemContext.geti().getContext()) {
			@Override
			protected void doReflectOptions() {
				myYoStage.setParallaxEnabled(OptionsWallpaper.isParallaxEnabled());
				reflectRotation();
			}
		};
		// The accelerometer is given before afterPreload, so the controller has it from its start.
		myYoStageController.setAccelerometerController(accelerometerController);
		myYoStageController.afterPreload(landscapeLoadTask);
	}

	public YoStageController getYoStageController() {
		return myYoStageController;
	}

	@Override
	protected void doLayout() {
		// The stage always takes the whole size of the screen.
		yostage.setSize(myWidth, myHeight);
	}

	@Override
	protected void doBeforeChildrenDispose() {
		// This is null if afterPreload never ran. The controller is disposed before the children,
		// while the stage it drives still exists.
		if (myYoStageController != null) {
			myYoStageController.dispose();
			myYoStageController = null;
		}
	}
}
