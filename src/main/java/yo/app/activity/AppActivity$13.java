package yo.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppActivity$13 implements DialogInterface.OnClickListener {
   final AppActivity this$0;

   AppActivity$13(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.intent.action.DELETE", Uri.fromParts("package", "yo.app.free", (String)null));
      this.this$0.startActivity(intent);
      this.this$0.finish();
   }
}
