/*
 * Shows the About screen: the bundled about.html is read from assets as text, its two placeholders
 * are filled with the app's version name and the device model and maker, and the result is loaded
 * into a WebView with JavaScript turned on. While the page loads, a progress dialog is shown;
 * CustomWebClient feeds it the WebView's progress and closes it at 100. The page's script calls
 * back into JavaScriptApi under the name javaApi to open links or switch debug mode, and the
 * WebView is destroyed together with the activity.
 */
package yo.host.ui.options;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.p;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.g;

import java.io.IOException;
import java.io.InputStream;

import rs.lib.locale.RsLocale;
import rs.lib.ui.RsUiUtil;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;

@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends p {
    public static final String PREFS_NAME = "debug_prefs";
    public static final String KEY_DEBUG_ENABLED = "key_debug_enabled";

    /**
     * Created and shown in onCreate before the page starts loading, and closed by CustomWebClient;
     * it has to exist before loadDataWithBaseURL runs, since progress callbacks reach it through
     * this field.
     */
    ProgressDialog myProgressDialog;

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity goes down, so its resources are released
        // along with the screen.
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        g t = Host.geti().getTracker();
        t.a("About");
        t.a(new c_2().a());

        setContentView(R.layout.web_view_app_bar);

        RsUiUtil.enterFullScreen(this, findViewById(R.id.appBar));

        getSupportActionBar().a(true);

        setTitle(RsLocale.get("About"));

        WebView webView = (WebView) findViewById(R.id.webView);
        InputStream stream = null;
        try {
            stream = getAssets().open("about/about.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String text = RsUtil.loadText(stream);
        try {
            String buildNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Fills the template's build placeholder with the versionName from the package info;
            // if that lookup fails, the placeholder text stays in the page as it was.
            text = text.replace("<?=buildNumber?>", buildNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String device = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // For example, model M1 and manufacturer Maker turn the placeholder into "M1",
        // manufacturer: "Maker", two quoted strings.
        text = text.replace("<?=device?>", "\"" + device + "\", manufacturer: \"" + manufacturer + "\"");

        CustomWebClient webChromeClient = new CustomWebClient(this);
        webView.setWebChromeClient(webChromeClient);
        JavaScriptApi JSBridge = new JavaScriptApi(this, getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before the page is loaded, so script on the page can reach it as
        // javaApi from the start.
        webView.addJavascriptInterface(JSBridge, "javaApi");

        myProgressDialog = new ProgressDialog(this);
        myProgressDialog.setMessage(RsLocale.get("Please wait..."));
        myProgressDialog.setProgress(0);
        myProgressDialog.show();

        // The asset URL is passed as the base, so relative paths in the page resolve inside the
        // about asset folder.
        webView.loadDataWithBaseURL("file:///android_asset/about/about.html", text, "text/html", "utf-8", null);
    }

	/**
	 * Follows the About page's loading on the activity's progress dialog and closes the dialog once
	 * the page is loaded.
	 */
	static class CustomWebClient extends WebChromeClient {
		final AboutActivity activity;

		CustomWebClient(AboutActivity activity) {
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

	/**
	 * What the About page's script reaches as "javaApi": opening a link outside the page, and the
	 * hidden switch (tapping the version) that turns on debug mode, which shows the Debug entry in
	 * Settings. The page calls in on a thread of the WebView's, so the work is passed to the UI thread.
	 */
	static class JavaScriptApi {
		final AboutActivity activity;
		private Context myContext;

		JavaScriptApi(AboutActivity activity, Context context) {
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
}
