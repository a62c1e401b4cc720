/*
 * Dialog button handler that closes the activity whenever its button is clicked.
 */
package yo.app.activity;

import android.content.DialogInterface;

class AppActivity$12 implements DialogInterface.OnClickListener {
   final AppActivity activity;

   AppActivity$12(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
