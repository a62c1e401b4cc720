package yo.wallpaper;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RsUtil;

import yo.host.model.options.OptionsGeneral;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.Landscape;

/**
 * A shake of the device plays the landscape's special event "amelie" on the GL thread, when fun
 * is on and the sky is clear enough.
 */
class WallpaperController$17 implements EventListener {
    final WallpaperController controller;

    WallpaperController$17(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(Event event) {
        D.p("WallpaperController.onShake()");
        controller.myEngine.glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (controller.myIsDisposed || !OptionsGeneral.isFunEnabled()) return;
                Weather weather = controller.myEngine.getModel().getMomentModel().weather;
                Landscape landscape = controller.myEngine.getView().screen.yostage.getLandscape();
                String clouds = weather.sky.clouds.getValue();
                if (RsUtil.equal(clouds, "fair") || RsUtil.equal(clouds, "partlyCloudy") || RsUtil.equal(clouds, "mostlyCloudy")) {
                    landscape.specialEvent("amelie");
                }
            }
        });
    }
}
