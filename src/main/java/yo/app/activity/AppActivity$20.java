/*
 * Task that selects the given landscape for the current location; the tutorial flag is true only
 * when the device profile says phone.
 */
package yo.app.activity;

import rs.lib.DeviceProfile;

class AppActivity$20 implements Runnable {
   final AppActivity activity;
   final String landscapeId;

   AppActivity$20(AppActivity activity, String landscapeId) {
      this.activity = activity;
      this.landscapeId = landscapeId;
   }

   @Override
   public void run() {
      boolean showTutorial = DeviceProfile.isPhone;
      this.activity.myApp.atomicSelectLandscapeToCurrentLocation(this.landscapeId, showTutorial);
   }
}
