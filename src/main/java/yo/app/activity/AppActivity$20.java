package yo.app.activity;

import rs.lib.DeviceProfile;

class AppActivity$20 implements Runnable {
   final AppActivity this$0;
   final String val$landscapeId;

   AppActivity$20(AppActivity activity, String landscapeId) {
      this.this$0 = activity;
      this.val$landscapeId = landscapeId;
   }

   @Override
   public void run() {
      boolean showTutorial = DeviceProfile.isPhone;
      this.this$0.myApp.atomicSelectLandscapeToCurrentLocation(this.val$landscapeId, showTutorial);
   }
}
