/*
 * Deferred task that starts the tutorial controller obtained from the app controller, unless the
 * activity's destruction was already requested.
 */
package yo.app.activity;

class AppActivity$3 implements Runnable {
   final AppActivity activity;

   AppActivity$3(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!this.activity.myIsDestroyRequested) {
         this.activity.myApp.getController().requestTutorialController().start();
      }
   }
}
