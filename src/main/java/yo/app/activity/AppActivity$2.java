package yo.app.activity;

/**
 * Reflects the options on the main thread: the full screen mode and the sound volume.
 */
class AppActivity$2 implements Runnable {
   final AppActivity activity;

   AppActivity$2(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Both calls do nothing once destroy is requested, so this may still run late.
      this.activity.updateImmersiveMode();
      this.activity.updateSound();
   }
}
