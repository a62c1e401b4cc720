package yo.app.activity;

import android.content.DialogInterface;

/**
 * The restore result closed: the main screen goes back to its full screen mode.
 */
class RestorePrivilegesController$2 implements DialogInterface.OnDismissListener {
	final RestorePrivilegesController this$0;

	RestorePrivilegesController$2(RestorePrivilegesController controller) {
		this.this$0 = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Goes through the app, not an activity, and runs on every close of this dialog.
		this.this$0.myApp.updateImmersiveMode();
	}
}
