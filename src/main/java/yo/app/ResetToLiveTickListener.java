/*
 * Handles the reset-to-live timer tick by returning the moment controller to live time on the GL
 * thread, and drops ticks that arrive before the GL thread controller exists.
 */
package yo.app;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class ResetToLiveTickListener implements EventListener {
    final App app;

    ResetToLiveTickListener(App app) {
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
                app.myMomentController.goLive();
            }
        });
    }
}
