package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The location manager changed (on the main thread): location and landscape are resolved again
 * on the GL thread.
 */
class WallpaperController$6 implements EventListener {
    final WallpaperController this$0;

    WallpaperController$6(WallpaperController controller) {
        this$0 = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (this$0.myIsDisposed) return;
        this$0.myEngine.glThreadController.queueEvent(new WallpaperController$6$1(this));
    }
}
