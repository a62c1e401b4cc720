package yo.wallpaper;

/**
 * The GL-thread part of a resume: the stage wakes up and the render mode follows the options
 * again.
 */
class WallpaperController$5 implements Runnable {
    final WallpaperController controller;

    WallpaperController$5(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.myIsDisposed) return;
        controller.myEngine.getView().screen.getYoStageController().releaseSleep();
        controller.updateRenderMode();
    }
}
