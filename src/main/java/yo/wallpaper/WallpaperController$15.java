package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The reset timer ticked (on the main thread) after a long enough pause: the wallpaper goes back
 * to home, live, on the GL thread.
 */
class WallpaperController$15 implements EventListener, Runnable {
    final WallpaperController controller;

    WallpaperController$15(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        if (controller.myIsDisposed) return;
        controller.myEngine.glThreadController.queueEvent(this);
    }

    @Override
    public void run() {
        if (controller.myIsDisposed) return;
        controller.resetToHome();
    }
}
