/*
 * Passes doze-mode wakeup events straight to the updater's validate(), logging the updater's name
 * each time.
 */
package yo.lib.model.weather;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

class WeatherRequestAutoUpdaterDozeWakeupListener implements EventListener {

    final WeatherRequestAutoUpdater updater;

    WeatherRequestAutoUpdaterDozeWakeupListener(WeatherRequestAutoUpdater updater) {
        this.updater = updater;
    }

    public void onEvent(Event event) {
        D.p("WeatherRequestAutoUpdater.onDozeModeWakeup(), name=" + updater.name);
        updater.validate();
    }
}
