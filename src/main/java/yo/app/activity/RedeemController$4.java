package yo.app.activity;

import android.content.DialogInterface;

/**
 * The redeem result closed: the main screen goes back to its full screen mode.
 */
class RedeemController$4 implements DialogInterface.OnDismissListener {
	final RedeemController this$0;

	RedeemController$4(RedeemController controller) {
		this.this$0 = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every close of the result dialog, however it was closed.
		this.this$0.myActivity.updateImmersiveMode();
	}
}
