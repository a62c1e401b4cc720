package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$18 implements EventListener {
   final AppActivity this$0;

   AppActivity$18(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEvent(Event event) {
      AlarmPromptController apc = this.this$0.myApp.getView().screen.getAlarmPromptController();
      apc.onFinish.remove(this.this$0.onAlarmPromptFinish);
      int result = apc.result;
      this.this$0.runOnUiThread(new AppActivity$18$1(this, result));
   }
}
