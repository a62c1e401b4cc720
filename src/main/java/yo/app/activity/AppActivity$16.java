package yo.app.activity;

class AppActivity$16 implements Runnable {
   final AppActivity this$0;

   AppActivity$16(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      this.this$0.startAlarmSound(this.this$0.myAlarmInstance);
   }
}
