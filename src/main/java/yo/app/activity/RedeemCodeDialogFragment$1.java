package yo.app.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * The code field got the focus: the keyboard shows with the dialog.
 */
class RedeemCodeDialogFragment$1 implements View.OnFocusChangeListener {
	final RedeemCodeDialogFragment this$0;
	final AlertDialog myDialog;

	RedeemCodeDialogFragment$1(RedeemCodeDialogFragment fragment, AlertDialog dialog) {
		this.this$0 = fragment;
		this.myDialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing the focus changes nothing, and the mode set on gaining it stays on the dialog's
		// window.
		if (hasFocus) {
			this.myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
