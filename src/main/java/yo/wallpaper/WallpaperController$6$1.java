package yo.wallpaper;

class WallpaperController$6$1 implements Runnable {
    final WallpaperController$6 parent;

    WallpaperController$6$1(WallpaperController$6 o) {
        parent = o;
    }

    @Override
    public void run() {
        // Runs on the thread this runnable was queued to, so location changes are resolved off the
        // listener call.
        this.parent.controller.atomicResolveCurrentLocationAndLandscape(false);
    }
}
