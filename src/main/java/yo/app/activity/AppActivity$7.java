/*
 * Deferred task that starts the HUD swipe tutorial controller obtained from the app controller,
 * unless the activity's destruction was requested.
 */
package yo.app.activity;

class AppActivity$7 implements Runnable {
   final AppActivity activity;

   AppActivity$7(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!this.activity.myIsDestroyRequested) {
         this.activity.myApp.getController().requestTutorialHudSwipeController().start();
      }
   }
}
