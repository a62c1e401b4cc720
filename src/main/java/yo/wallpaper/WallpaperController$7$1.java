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
        String selectedName = this.parent.this$0.myEngine.getView().screen.yostage.getLandscape().info
                .getId();
        String assignedName = OptionsWallpaper.getSelectedLandscape();
        // Fallback order: the landscape chosen in options, then the location's own landscape, then
        // the default village.
        if (assignedName == null) assignedName = this.parent.this$0.myLocationInfo.getLandscape();
        if (assignedName == null) assignedName = "com.yowindow.village";

        if (!RsUtil.equal(selectedName, assignedName)) {
            this.parent.this$0.atomicSelectLandscape(assignedName, false);
            return;
        }

    }
}
