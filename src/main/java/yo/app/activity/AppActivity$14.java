/*
 * Dialog button handler that saves the checkbox's checked state at click time as the
 * show-external-storage-alert option, so the saved value follows the box when the dialog is
 * confirmed.
 */
package yo.app.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import yo.host.model.options.OptionsGeneral;

class AppActivity$14 implements DialogInterface.OnClickListener {
   final AppActivity activity;
   final CheckBox checkBox;

   AppActivity$14(AppActivity activity, CheckBox checkBox) {
      this.activity = activity;
      this.checkBox = checkBox;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      OptionsGeneral.setShowExternalStorageAlert(this.checkBox.isChecked());
   }
}
