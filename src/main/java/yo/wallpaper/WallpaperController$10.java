package yo.wallpaper;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.model.location.LocationDelta;

class WallpaperController$10 implements EventListener {
    final WallpaperController controller;

    WallpaperController$10(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        // Events delivered after dispose are ignored.
        if (controller.myIsDisposed) return;
        LocationDelta delta = (LocationDelta) ((DeltaEvent) event).delta;
        // Reacts only to deltas that touch the home location.
        if (delta.home) controller.atomicResolveCurrentLocationAndLandscape(false);
    }
}
