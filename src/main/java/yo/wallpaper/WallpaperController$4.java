package yo.wallpaper;

/**
 * The GL-thread part of a pause: the stage sleeps and frames are drawn only on demand.
 */
class WallpaperController$4 implements Runnable {
    final WallpaperController controller;

    WallpaperController$4(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.myIsDisposed) return;
        controller.myEngine.getView().screen.getYoStageController().requestSleep();
        controller.updateRenderMode();
    }
}
