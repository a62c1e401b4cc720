/*
 * Task that selects the landscape given by the stored url for the current location, with the flag
 * set to true.
 */
package yo.app.activity;

class AppActivity$22 implements Runnable {
   final AppActivity activity;
   final String url;

   AppActivity$22(AppActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public void run() {
      this.activity.myApp.atomicSelectLandscapeToCurrentLocation(this.url, true);
   }
}
