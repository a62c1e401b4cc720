package yo.app.activity;

/**
 * Reflects the options on the main thread: the full screen mode and the sound volume.
 */
class AppActivity$2 implements Runnable {
   final AppActivity this$0;

   AppActivity$2(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      this.this$0.updateImmersiveMode();
      this.this$0.updateSound();
   }
}
