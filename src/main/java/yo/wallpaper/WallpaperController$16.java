package yo.wallpaper;

import rs.lib.time.Moment;

import yo.host.Host;
import yo.host.controller.WidgetSelectionController;
import yo.lib.model.location.Location;

class WallpaperController$16 implements Runnable {
    final WallpaperController controller;
    final Moment moment;

    WallpaperController$16(WallpaperController controller, Moment moment) {
        this.controller = controller;
        this.moment = moment;
    }

    @Override
    public void run() {
        WidgetSelectionController wctl = Host.geti().getWidgetSelectionController();
        if (wctl != null) {
            // Widgets are told home is selected, with the moment made live by resetToHome.
            wctl.setSelection(Location.ID_HOME, moment);
        }
    }
}
