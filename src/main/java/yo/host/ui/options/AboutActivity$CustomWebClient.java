package yo.host.ui.options;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Follows the About page's loading on the activity's progress dialog and closes the dialog once
 * the page is loaded.
 */
class AboutActivity$CustomWebClient extends WebChromeClient {
	final AboutActivity this$0;

	AboutActivity$CustomWebClient(AboutActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		this.this$0.myProgressDialog.setProgress(newProgress);
		if (newProgress == 100) {
			this.this$0.myProgressDialog.dismiss();
		}
	}
}
