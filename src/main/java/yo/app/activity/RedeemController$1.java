package yo.app.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The OK button of the redeem dialog: the code typed, trimmed, goes to the redeem request.
 */
class RedeemController$1 implements DialogInterface.OnClickListener {
	final RedeemController this$0;
	final EditText myEditText;

	RedeemController$1(RedeemController controller, EditText editText) {
		this.this$0 = controller;
		this.myEditText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Whitespace typed or pasted around the code is dropped; an empty field is still sent.
		this.this$0.asyncRedeemCode(this.myEditText.getText().toString().trim());
	}
}
