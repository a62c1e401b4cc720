/*
 * Event listener that reapplies the activity's immersive mode each time the event it is registered
 * on fires.
 */
package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$27 implements EventListener {
   final AppActivity activity;

   AppActivity$27(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.activity.updateImmersiveMode();
   }
}
