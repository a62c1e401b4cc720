package yo.wallpaper;

import rs.lib.util.RsUtil;

import yo.host.WidgetMomentChangeEvent;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;
import yo.wallpaper.model.WallpaperModel;

class WallpaperController$12$1 implements Runnable {
    final WallpaperController$12 parent;
    final WidgetMomentChangeEvent event;

    WallpaperController$12$1(WallpaperController$12 o, WidgetMomentChangeEvent event) {
        parent = o;
        this.event = event;
    }

    @Override
    public void run() {
        WallpaperModel model = this.parent.controller.myEngine.getModel();
        MomentModel momentModel = model.getMomentModel();
        // The widget's moment is copied and fully invalidated before apply, so every
        // moment-dependent value is recomputed.
        momentModel.moment.assign(this.event.moment);
        momentModel.invalidateAll();
        momentModel.apply();

        Location location = model.getLocation();

        boolean localSelect = RsUtil.equal(location.getLocationId(), this.event.locationId);
        boolean resolvedSelect = RsUtil.equal(location.getResolvedId(), this.event.locationId);
        // Either the location id or the resolved id may match; both mean the selection is already
        // shown.
        if (localSelect || resolvedSelect) {
            return;
        }
        if (this.parent.controller.mySelectLocationTask != null) {
            // atomicSelectLocation would cancel the running task too; cancelling it here first
            // keeps the "task is running" severe log from firing.
            this.parent.controller.mySelectLocationTask.cancel();
        }
        this.parent.controller.atomicSelectLocation(this.event.locationId, false);
    }
}
