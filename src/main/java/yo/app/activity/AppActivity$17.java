package yo.app.activity;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$17 implements Runnable {
   final AppActivity this$0;
   final String val$label;

   AppActivity$17(AppActivity activity, String label) {
      this.this$0 = activity;
      this.val$label = label;
   }

   @Override
   public void run() {
      if(!this.this$0.myIsDestroyRequested) {
         AlarmPromptController apc = this.this$0.myApp.getView().screen.getAlarmPromptController();
         apc.onFinish.add(this.this$0.onAlarmPromptFinish);
         apc.start(this.val$label);
      }
   }
}
