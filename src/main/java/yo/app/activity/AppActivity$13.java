/*
 * Dialog button handler that opens the system uninstall screen for the package named in the URI,
 * then finishes this activity, whichever button was pressed.
 */
package yo.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppActivity$13 implements DialogInterface.OnClickListener {
   final AppActivity activity;

   AppActivity$13(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", "yo.app.free", (String)null));
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
