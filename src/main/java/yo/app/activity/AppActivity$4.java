package yo.app.activity;

class AppActivity$4 implements Runnable {
   final AppActivity this$0;

   AppActivity$4(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      if(!this.this$0.myIsDestroyRequested) {
         this.this$0.myApp.getController().requestTutorialInspectorController().start();
      }
   }
}
