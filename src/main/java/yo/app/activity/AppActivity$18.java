/*
 * Handles the alarm prompt's finish event by removing the activity's finish listener from the
 * controller, reading the result, and posting AppActivity$18$1 to the UI thread to act on it.
 */
package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$18 implements EventListener {
   final AppActivity activity;

   AppActivity$18(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      AlarmPromptController apc = this.activity.myApp.getView().screen.getAlarmPromptController();
      apc.onFinish.remove(this.activity.onAlarmPromptFinish);
      // The result is read here and passed by value, so the posted task works on the value seen at
      // finish time.
      int result = apc.result;
      this.activity.runOnUiThread(new AppActivity$18$1(this, result));
   }
}
