package yo.app.activity;

import yo.app.PermissionCallback;

class AppActivity$24 extends PermissionCallback {
   final AppActivity this$0;

   AppActivity$24(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onResult(boolean granted) {
      if(!granted) {
         this.this$0.displayStoragePermissionDeniedWarningForSharing();
      } else {
         this.this$0.getShareController().share();
      }

   }
}
