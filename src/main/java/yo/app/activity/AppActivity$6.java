/*
 * Event listener that marks the idle event as happened, which stops AppActivity$5 from restarting
 * the idle timer, then calls the activity's idle handler.
 */
package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$6 implements EventListener {
   final AppActivity activity;

   AppActivity$6(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.activity.myIdleEventHappened = true;
      this.activity.onIdleEvent();
   }
}
