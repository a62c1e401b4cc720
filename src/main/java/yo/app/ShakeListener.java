package yo.app;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RsUtil;

import yo.app.model.AppModel;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;

/**
 * Turns a device shake into a landscape special event. The check runs on the GL thread and does
 * nothing unless the fun option is on and the current cloud value is one of three accepted
 * strings.
 */
class ShakeListener implements EventListener {
    final App app;

    ShakeListener(App app) {
        this.app = app;
    }

    @Override
    public void onEvent(Event e) {
        // The shake is logged on the calling thread; all model and stage access is queued to the
        // GL thread.
        D.p("onShake()");
        app.glThreadController.queueEvent(new Runnable() {

            @Override
            public void run() {
                if(!OptionsGeneral.isFunEnabled()) return;

                AppModel model = app.getModel();
                YoStage stage = app.getView().screen.yostage;

                Weather weather = model.getMomentModel().weather;
                Landscape landscape = stage.getLandscape();
                // Example: a value of "fair" triggers the event, and any value outside the three
                // strings does not.
                String clearness = weather.sky.clouds.getValue();
                boolean isClearWeatherFavorable =
                        RsUtil.equal(clearness, "fair") ||
                                RsUtil.equal(clearness, "partlyCloudy") ||
                                RsUtil.equal(clearness, "mostlyCloudy");
                if (isClearWeatherFavorable) {
                    landscape.specialEvent("amelie");
                }
            }

        });
    }
}
