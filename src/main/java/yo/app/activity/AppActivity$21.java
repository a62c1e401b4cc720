/*
 * Task that asks the app to resolve its selected location and landscape, passing true.
 */
package yo.app.activity;

class AppActivity$21 implements Runnable {
   final AppActivity activity;

   AppActivity$21(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.myApp.atomicResolveSelectedLocationAndLandscape(true);
   }
}
