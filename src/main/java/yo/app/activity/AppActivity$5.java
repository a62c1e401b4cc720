/*
 * Event listener that restarts the hide-system-UI timer from a reset state, and also restarts the
 * idle event timer while one exists and no idle event has happened yet.
 */
package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$5 implements EventListener {
   final AppActivity activity;

   AppActivity$5(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.activity.myHideSystemUiTimer.reset();
      this.activity.myHideSystemUiTimer.start();
      if(!this.activity.myIdleEventHappened && this.activity.myIdleEventTimer != null) {
         this.activity.myIdleEventTimer.stop();
         this.activity.myIdleEventTimer.start();
      }

   }
}
