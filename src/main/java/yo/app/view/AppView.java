/*
 * Holds the GL surface view and the device-specific AppScreen. afterPreload picks a TV, phone or
 * tablet screen, hands it the YoStage and puts it at the bottom of the stage's children. dispose
 * releases the screen and then the GL view, after which isDisposed is true and getRenderer and
 * getStage can no longer be used.
 */
package yo.app.view;

import rs.lib.DeviceProfile;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.view.phone.AppPhoneScreen;
import yo.app.view.screen.AppScreen;
import yo.app.view.tablet.AppTabletScreen;
import yo.lib.stage.YoStage;
import yo.lib.ui.screen.wait.WaitScreen;
import yo.tv.TvScreen;

public class AppView {
	private App myApp;

	public AppView(App app) {
		myApp = app;
	}

	public void dispose() {

		if (screen != null) {
			screen.dispose();
			screen = null;
		}
		
		glView.dispose();
		glView = null;
	}

	public AppScreen screen;
	public WaitScreen waitScreen;

	/**
	 * dispose() releases the GL view.
	 */
	public boolean isDisposed() {
		return glView == null;
	}

	public PixiRenderer getRenderer() {
		return glView.renderer;
	}

	public Stage getStage() {
		// Returns null when the GL view still exists but its renderer has been disposed.
		return glView.renderer == null ? null : glView.renderer.stage;
	}

	public AppGLSurfaceView glView;

	public void afterPreload(YoStage yostage) {
		
		AppScreen appScreen;
		if (DeviceProfile.isTv) {
			appScreen = new TvScreen(myApp);
		}
		else if (DeviceProfile.isPhone) {
			appScreen = new AppPhoneScreen(myApp);
		}
		else {
			appScreen = new AppTabletScreen(myApp);
		}
		screen = appScreen;
		screen.yostage = yostage;
		// Index 0 places the screen beneath the stage's other children.
		getStage().addChildAt(screen, 0);

	}

}
