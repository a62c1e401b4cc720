package yo.wallpaper;

/**
 * The start step that afterPreload queues on the GL thread.
 */
class WallpaperController$1 implements Runnable {
    final WallpaperController controller;

    WallpaperController$1(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onStart();
    }
}
