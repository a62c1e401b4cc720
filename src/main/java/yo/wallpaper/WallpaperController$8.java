package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * A wait screen run started: the render mode is decided again.
 */
class WallpaperController$8 implements EventListener {
    final WallpaperController controller;

    WallpaperController$8(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.updateRenderMode();
    }
}
