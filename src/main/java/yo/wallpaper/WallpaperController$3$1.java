package yo.wallpaper;

/**
 * The GL-thread part of the start: a pause that came before the start (onPause skipped it) puts
 * the stage to sleep now, and the launch wait screen fades out, uncovering the landscape.
 */
class WallpaperController$3$1 implements Runnable {
    final WallpaperController$3 parent;
    final Boolean paused;

    WallpaperController$3$1(WallpaperController$3 o, Boolean paused) {
        parent = o;
        this.paused = paused;
    }

    @Override
    public void run() {
        WallpaperController controller = parent.controller;
        if (controller.myIsDisposed) return;
        if (paused) {
            controller.myEngine.getView().screen.getYoStageController().requestSleep();
        }
        controller.getViewController().getWaitScreenController().getView().fadeOut(controller.onScreenFadeIn);
    }
}
