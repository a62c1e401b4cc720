package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$25 implements DialogInterface.OnClickListener {
   final AppActivity this$0;

   AppActivity$25(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.this$0.shareWithPermission();
   }
}
