/*
 * Permission callback for sharing: once storage permission is granted it runs the share
 * controller; otherwise it shows the activity's sharing-specific permission-denied warning.
 */
package yo.app.activity;

import yo.app.PermissionCallback;

class AppActivity$24 extends PermissionCallback {
   final AppActivity activity;

   AppActivity$24(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(boolean granted) {
      if(!granted) {
         this.activity.displayStoragePermissionDeniedWarningForSharing();
      } else {
         this.activity.getShareController().share();
      }

   }
}
