package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Home's location info changed, e.g. its landscape: the landscape is checked again on the GL
 * thread.
 */
class WallpaperController$7 implements EventListener {
    final WallpaperController controller;

    WallpaperController$7(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.myEngine.glThreadController.queueEvent(new WallpaperController$7$1(this));
    }
}
