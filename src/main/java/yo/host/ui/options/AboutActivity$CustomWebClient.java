package yo.host.ui.options;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Follows the About page's loading on the activity's progress dialog and closes the dialog once
 * the page is loaded.
 */
class AboutActivity$CustomWebClient extends WebChromeClient {
	final AboutActivity activity;

	AboutActivity$CustomWebClient(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		this.activity.myProgressDialog.setProgress(newProgress);
		if (newProgress == 100) {
			this.activity.myProgressDialog.dismiss();
		}
	}
}
