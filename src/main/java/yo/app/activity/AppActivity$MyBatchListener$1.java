/*
 * Dismiss listener for the redeem result dialog that reapplies immersive mode on the activity held
 * by the enclosing listener.
 */
package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$MyBatchListener$1 implements DialogInterface.OnDismissListener {
   final AppActivity$MyBatchListener this$1;

   AppActivity$MyBatchListener$1(AppActivity$MyBatchListener listener) {
      this.this$1 = listener;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.this$1.this$0.updateImmersiveMode();
   }
}
