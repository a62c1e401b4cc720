package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The location manager changed (on the main thread): location and landscape are resolved again
 * on the GL thread.
 */
class WallpaperController$6 implements EventListener {
    final WallpaperController controller;

    WallpaperController$6(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.myEngine.glThreadController.queueEvent(new WallpaperController$6$1(this));
    }
}
