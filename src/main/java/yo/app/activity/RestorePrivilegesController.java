/*
 * Restores earlier purchases through BatchUnlock and reports the outcome in a dialog. start()
 * calls BatchUnlock.restore with a RestoreListener, whose callbacks call displayResult.
 */
package yo.app.activity;

import android.app.AlertDialog;
import android.os.Build;

import com.lanriren.BatchUnlock;

import rs.lib.D;
import rs.lib.locale.RsLocale;

public class RestorePrivilegesController {
	AppActivity myApp;
	private com.lanriren.RestoreListener myBatchRestoreListener = new RestoreListener(this);

	public RestorePrivilegesController(AppActivity app) {
		myApp = app;
	}

	public void start() {
		// 0 is PackageManager.PERMISSION_GRANTED. On API 23 or higher without GET_ACCOUNTS,
		// restore is skipped and a failure is shown at once.
		if (Build.VERSION.SDK_INT >= 23 && this.myApp.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) != 0) {
			D.p("No permission for GET_ACCOUNTS granted");
			displayResult(false);
		} else {
			BatchUnlock.restore(this.myBatchRestoreListener);
		}
	}

	final void displayResult(boolean success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.myApp);
		String message = success ? RsLocale.get("Full Version privilege granted.") + "\n" +
				RsLocale.get("Advertising removed, no limitations.") : RsLocale.get("No privileges available");
		builder.setMessage(message);
		builder.setTitle("YoWindow");
		AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(new RestorePrivilegesController$2(this));
		dlg.show();
	}
}
