package yo.app.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import yo.host.model.options.OptionsGeneral;

class AppActivity$14 implements DialogInterface.OnClickListener {
   final AppActivity this$0;
   final CheckBox val$checkBox;

   AppActivity$14(AppActivity activity, CheckBox checkBox) {
      this.this$0 = activity;
      this.val$checkBox = checkBox;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      OptionsGeneral.setShowExternalStorageAlert(this.val$checkBox.isChecked());
   }
}
