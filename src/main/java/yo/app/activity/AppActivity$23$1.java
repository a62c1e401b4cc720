package yo.app.activity;

import android.widget.Toast;

import yo.app.PermissionCallback;

class AppActivity$23$1 extends PermissionCallback {
   final AppActivity$23 this$1;

   AppActivity$23$1(AppActivity$23 listener) {
      this.this$1 = listener;
   }

   @Override
   public void onResult(boolean granted) {
      if(!granted) {
         Toast.makeText(this.this$1.this$0, "Please give the permission to help us find the problem.", 0).show();
      } else {
         this.this$1.this$0.sendWeatherCache();
      }

   }
}
