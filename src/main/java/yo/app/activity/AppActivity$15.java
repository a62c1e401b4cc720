package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$15 implements DialogInterface.OnDismissListener {
   final AppActivity this$0;

   AppActivity$15(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.this$0.updateImmersiveMode();
   }
}
