package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.WidgetMomentChangeEvent;

/**
 * The widgets' selection changed: the wallpaper takes the selected location and moment on the GL
 * thread.
 */
class WallpaperController$12 implements EventListener {
    final WallpaperController controller;

    WallpaperController$12(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.myEngine.glThreadController.queueEvent(new WallpaperController$12$1(this, (WidgetMomentChangeEvent) event));
    }
}
