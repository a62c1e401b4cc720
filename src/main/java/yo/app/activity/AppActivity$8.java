package yo.app.activity;

import yo.app.view.screen.AlarmPromptController;

class AppActivity$8 implements Runnable {
   final AppActivity this$0;

   AppActivity$8(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      if(!this.this$0.myIsDestroyRequested) {
         AlarmPromptController alarmPromptController = this.this$0.myApp.getView().screen.getAlarmPromptController();
         if(alarmPromptController.isRunning()) {
            alarmPromptController.cancel();
         }

      }
   }
}
