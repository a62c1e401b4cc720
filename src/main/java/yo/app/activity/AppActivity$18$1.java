package yo.app.activity;

class AppActivity$18$1 implements Runnable {
   final AppActivity$18 this$1;
   final int val$result;

   AppActivity$18$1(AppActivity$18 listener, int result) {
      this.this$1 = listener;
      this.val$result = result;
   }

   @Override
   public void run() {
      if(!this.this$1.this$0.myIsDestroyRequested) {
         if(this.val$result == 1) {
            this.this$1.this$0.snoozeAlarm();
            this.this$1.this$0.finish();
         } else if(this.val$result == 2) {
            this.this$1.this$0.dismissAlarm();
         }

      }
   }
}
