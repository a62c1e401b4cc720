/*
 * Deferred task that cancels the alarm prompt only while it is running; it does nothing when the
 * prompt is idle or the activity's destruction was requested.
 */
package yo.app.activity;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$8 implements Runnable {
   final AppActivity activity;

   AppActivity$8(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!this.activity.myIsDestroyRequested) {
         AlarmPromptController alarmPromptController = this.activity.myApp.getView().screen.getAlarmPromptController();
         if(alarmPromptController.isRunning()) {
            alarmPromptController.cancel();
         }

      }
   }
}
