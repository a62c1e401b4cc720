/*
 * Deferred task that subscribes the activity's finish listener to the alarm prompt controller and
 * then starts the prompt with the given label; it does nothing once destruction was requested.
 */
package yo.app.activity;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$17 implements Runnable {
   final AppActivity activity;
   final String label;

   AppActivity$17(AppActivity activity, String label) {
      this.activity = activity;
      this.label = label;
   }

   @Override
   public void run() {
      if(!this.activity.myIsDestroyRequested) {
         AlarmPromptController apc = this.activity.myApp.getView().screen.getAlarmPromptController();
         apc.onFinish.add(this.activity.onAlarmPromptFinish);
         apc.start(this.label);
      }
   }
}
