package yo.app.activity;

import android.content.DialogInterface;

/**
 * The redeem dialog closed: the main screen goes back to its full screen mode.
 */
class RedeemController$2 implements DialogInterface.OnDismissListener {
	final RedeemController this$0;

	RedeemController$2(RedeemController controller) {
		this.this$0 = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every close of the dialog, by a button, back or outside touch.
		this.this$0.myActivity.updateImmersiveMode();
	}
}
