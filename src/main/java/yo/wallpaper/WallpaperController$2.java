package yo.wallpaper;

import yo.lib.ui.screen.wait.WaitScreen;

/**
 * The launch wait screen has faded out: the render mode may now drop to rendering on demand.
 */
class WallpaperController$2 implements WaitScreen.FinishCallback {
    final WallpaperController controller;

    WallpaperController$2(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish(boolean success) {
        if (controller.myIsDisposed) return;
        controller.updateRenderMode();
    }
}
