package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import yo.app.R;
import yo.host.model.options.OptionsDebug;

/**
 * The About screen loads its page with the version and the device filled in, closes its progress
 * dialog when the page is loaded, and gives the page its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void loadsItsPageAndGivesItItsBridge() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
		// The page is loaded with an assets base URL, so its relative links resolve inside about/.
		assertEquals("file:///android_asset/about/about.html", load.baseUrl);
		assertTrue(load.data.contains("<title>About</title>"));
		assertTrue(load.data.contains("Version 1.26.2"));
		assertTrue(load.data.contains("device: \"" + Build.MODEL + "\", manufacturer: \"" + Build.MANUFACTURER + "\"}"));
		// No "<?=" left means every placeholder in the template was filled.
		assertFalse(load.data.contains("<?="));
		assertEquals("About", activity.getTitle().toString());

		assertTrue(activity.myProgressDialog.isShowing());
		// Progress 100 means the page is loaded, and that closes the dialog.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(activity.myProgressDialog.isShowing());

		// the page's bridge can turn on debug mode
		AboutActivity.JavaScriptApi api = (AboutActivity.JavaScriptApi) shadowOf(webView).getJavascriptInterface("javaApi");
		assertFalse(OptionsDebug.isDebugMode());

		api.setDebugMode(true);
		// The bridge writes straight to OptionsDebug.
		assertTrue(OptionsDebug.isDebugMode());
	}
}
