package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The options changed: the wallpaper's options are reflected again.
 */
class WallpaperController$11 implements EventListener {
    final WallpaperController controller;

    WallpaperController$11(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.reflectOptions();
    }
}
