/*
 * Runs the redeem-code flow. start() shows an entry dialog. asyncRedeemCode sends the code to
 * BatchUnlock with a RedeemCodeListener, and that listener's callbacks call displayResult to show
 * the outcome.
 */
package yo.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanriren.BatchUnlock;
import com.lanriren.RedeemListener;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.R;

public class RedeemController
{
	AppActivity myActivity;
	/**
	 * Both of this listener's callbacks route back into displayResult on this controller.
	 */
	private RedeemListener myBatchCodeListener = new RedeemCodeListener(this);

	public RedeemController(AppActivity activity)
	{
		this.myActivity = activity;
	}

	@SuppressLint("InflateParams")
	public void start()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.myActivity);
		LayoutInflater inflater = LayoutInflater.from(this.myActivity);
		View view = inflater.inflate(R.layout.redeem, null);
		builder.setView(view);
		EditText editText = (EditText)view.findViewById(R.id.text);
		// The field starts empty each time start() is called.
		editText.setText("");
		// The OK handler receives the EditText so it can read the entered code.
		builder.setPositiveButton(RsLocale.get("OK"), new RedeemController$1(this, editText));
		// A null listener means Cancel just closes the dialog.
		builder.setNegativeButton(RsLocale.get("Cancel"), null);
		AlertDialog dlg = builder.create();
		dlg.setTitle(RsLocale.get("Redeem code"));
		dlg.setOnDismissListener(new RedeemController$2(this));
		dlg.show();
	}

	final void asyncRedeemCode(String code)
	{
		D.p("asyncRedeemCode(), code: \"" + code + "\"");
		// The outcome arrives later through myBatchCodeListener, not as a return value.
		BatchUnlock.redeemCode(code, this.myBatchCodeListener);
	}

	final void displayResult(boolean success)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.myActivity);
		// Success joins two localized lines with a newline. Failure shows the localized
		// "Unexpected code".
		String text = success ? RsLocale.get("Full Version privilege granted.") + "\n" +
				RsLocale.get("Advertising removed, no limitations.") : RsLocale.get("Unexpected code");
		builder.setMessage(text);
		builder.setTitle("YoWindow");
		AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new RedeemController$4(this));
		dlg.show();
	}
}
