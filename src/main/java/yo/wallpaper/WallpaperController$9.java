package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The wait screen run is over: the render mode is decided again.
 */
class WallpaperController$9 implements EventListener {
    final WallpaperController controller;

    WallpaperController$9(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.updateRenderMode();
    }
}
