package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.WidgetMomentChangeEvent;

/**
 * The widgets' selection changed: the wallpaper takes the selected location and moment on the GL
 * thread.
 */
class WallpaperController$12 implements EventListener {
    final WallpaperController this$0;

    WallpaperController$12(WallpaperController controller) {
        this$0 = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (this$0.myIsDisposed) return;
        this$0.myEngine.glThreadController.queueEvent(new WallpaperController$12$1(this, (WidgetMomentChangeEvent) event));
    }
}
