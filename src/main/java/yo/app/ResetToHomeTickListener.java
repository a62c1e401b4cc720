/*
 * Handles the reset-to-home timer tick by selecting the home location on the GL thread. Ticks that
 * arrive before the GL surface exists are dropped, because there is no GL thread controller yet.
 */
package yo.app;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.model.location.Location;

class ResetToHomeTickListener implements EventListener {
    final App app;

    ResetToHomeTickListener(App app) {
        this.app = app;
    }

    @Override
    public void onEvent(Event e) {
        if (app.glThreadController == null){
            return;
        }

        app.glThreadController.queueEvent(new Runnable() {

            @Override
            public void run() {
                app.atomicSelectLocation(Location.ID_HOME, false);
            }
        });
    }
}
