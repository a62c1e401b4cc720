/*
 * Redraws the app screen on the GL thread when system UI visibility changes, and skips the request
 * once disposal has started.
 */
package yo.app;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class SystemUiVisibilityListener implements EventListener {
    final App app;

    SystemUiVisibilityListener(App app) {
        this.app = app;
    }

    @Override
    public void onEvent(Event e) {
        if (app.myIsDisposing){
            return;
        }
        app.glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                app.getView().screen.invalidate();
            }
        });

    }
}
