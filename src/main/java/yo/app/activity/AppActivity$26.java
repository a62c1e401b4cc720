/*
 * Dialog button handler with an empty body, so a click on it runs no code of its own.
 */
package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$26 implements DialogInterface.OnClickListener {
   final AppActivity activity;

   AppActivity$26(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
