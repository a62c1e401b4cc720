/*
 * Task that asks the app to resolve its selected location and landscape, passing true.
 */
package yo.app.activity;

class AppActivity$19 implements Runnable {
   final AppActivity activity;

   AppActivity$19(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.myApp.atomicResolveSelectedLocationAndLandscape(true);
   }
}
