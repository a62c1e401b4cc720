/*
 * Calls App.afterFadeIn when the wait screen fade ends, whether or not it was canceled.
 */
package yo.app;

import yo.lib.ui.screen.wait.WaitScreen;

class ScreenFadeInCallback implements WaitScreen.FinishCallback {
	final App app;

	ScreenFadeInCallback(App app) {
		this.app = app;
	}

	public void onFinish(boolean canceled) {
		app.afterFadeIn();
	}
}
