/*
 * Shows a non-cancelable dialog with a text field for a redeem code and OK and Cancel buttons. The
 * fragment is its own button listener. On OK it stores the trimmed text, which getCode then
 * returns.
 */
package yo.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import rs.lib.locale.RsLocale;

import yo.app.R;

public class RedeemCodeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	public static final String TAG = "RedeemCodeDialogFragment";
	/**
	 * Stays null until OK is pressed.
	 */
	private String myCode;
	EditText myEditText;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.redeem, null);
		builder.setView(view);
		builder.setPositiveButton(RsLocale.get("OK"), this);
		builder.setNegativeButton(RsLocale.get("Cancel"), this);
		builder.setCancelable(false);
		this.myEditText = ((EditText)view.findViewById(R.id.text));
		AlertDialog dlg = builder.create();
		dlg.setTitle(RsLocale.get("Redeem code"));
		EditText editText = this.myEditText;
		// The focus listener receives the dialog it belongs to as well as this fragment.
		RedeemCodeDialogFragment$1 focusListener = new RedeemCodeDialogFragment$1(this, dlg);
		editText.setOnFocusChangeListener(focusListener);
		return dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// -1 is DialogInterface.BUTTON_POSITIVE. Any other button leaves myCode unchanged but
		// still dismisses the dialog.
		if (-1 == which) {
			this.myCode = this.myEditText.getText().toString().trim();
		}
		dismiss();
	}

	public String getCode()
	{
		return this.myCode;
	}
}
