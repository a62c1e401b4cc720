/*
 * Dismiss listener that reapplies the activity's immersive mode each time the dialog closes.
 */
package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$15 implements DialogInterface.OnDismissListener {
   final AppActivity activity;

   AppActivity$15(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.activity.updateImmersiveMode();
   }
}
