package yo.wallpaper;

import rs.lib.util.RsUtil;

import yo.wallpaper.model.options.OptionsWallpaper;

class WallpaperController$7$1 implements Runnable {
    final WallpaperController$7 parent;

    WallpaperController$7$1(WallpaperController$7 wallpapercontroller$7) {
        parent = wallpapercontroller$7;
    }

    @Override
    public void run() {
        String selectedName = this.parent.controller.myEngine.getView().screen.yostage.getLandscape().info
                .getId();
        String assignedName = OptionsWallpaper.getSelectedLandscape();
        // Fallback order: the landscape chosen in options, then the location's own landscape, then
        // the default village.
        if (assignedName == null) assignedName = this.parent.controller.myLocationInfo.getLandscape();
        if (assignedName == null) assignedName = "com.yowindow.village";

        if (!RsUtil.equal(selectedName, assignedName)) {
            this.parent.controller.atomicSelectLandscape(assignedName, false);
            return;
        }

    }
}
