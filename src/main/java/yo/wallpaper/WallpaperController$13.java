package yo.wallpaper;

class WallpaperController$13 implements Runnable {
    final WallpaperController controller;

    WallpaperController$13(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Queued from reflectOptions, so it can run after dispose.
        if (controller.myIsDisposed) return;
        controller.myEngine.getView().screen.invalidate();
        controller.atomicResolveCurrentLocationAndLandscape(false);
        controller.updateAnimationMode();
    }
}
