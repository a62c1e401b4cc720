/*
 * Permission callback: when storage access is granted the activity sends its weather cache;
 * otherwise a short toast asks the user to grant the permission.
 */
package yo.app.activity;

import android.widget.Toast;

import yo.app.PermissionCallback;

class AppActivity$23$1 extends PermissionCallback {
   final AppActivity$23 parent;

   AppActivity$23$1(AppActivity$23 listener) {
      this.parent = listener;
   }

   @Override
   public void onResult(boolean granted) {
      if(!granted) {
         Toast.makeText(this.parent.activity, "Please give the permission to help us find the problem.", 0).show();
      } else {
         this.parent.activity.sendWeatherCache();
      }

   }
}
