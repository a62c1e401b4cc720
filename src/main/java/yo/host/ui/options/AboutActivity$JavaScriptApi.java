package yo.host.ui.options;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rs.lib.locale.RsLocale;

import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;

/**
 * What the About page's script reaches as "javaApi": opening a link outside the page, and the
 * hidden switch (tapping the version) that turns on debug mode, which shows the Debug entry in
 * Settings. The page calls in on a thread of the WebView's, so the work is passed to the UI thread.
 */
class AboutActivity$JavaScriptApi {
	final AboutActivity activity;
	private Context myContext;

	AboutActivity$JavaScriptApi(AboutActivity activity, Context context) {
		this.activity = activity;
		myContext = context;
	}

	@JavascriptInterface
	public void openUrl(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	@JavascriptInterface
	public void setDebugMode(final boolean value) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OptionsDebug.setDebugMode(value);
				Options.geti().apply();
				Toast.makeText(myContext, RsLocale.get("Debug") + ": " + (value ? "on" : "off"), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
