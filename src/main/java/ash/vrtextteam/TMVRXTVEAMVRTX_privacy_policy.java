/*
 * Loads the privacy policy address from a string resource into a WebView, with JavaScript and
 * built-in zoom enabled. The screen is kept on while the page is shown.
 */
package ash.vrtextteam;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

public class TMVRXTVEAMVRTX_privacy_policy extends Activity {
    WebView webView;

    /**
     * Defers to the default handling, which returns false, so links open inside this WebView and
     * not in an external browser app.
     */
    final class PolicyWebViewClient extends WebViewClient {
        private PolicyWebViewClient() {
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tmvrxtveamvrtx_activity_privacy_policy);
        // The screen stays on while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.webView = (WebView) findViewById(R.id.wv);
        WebSettings settings = this.webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Setting a client at all is what keeps link navigation inside the WebView; with no client
        // set, links are handed to another app.
        this.webView.setWebViewClient(new PolicyWebViewClient());
        this.webView.loadUrl(getString(R.string.privacy_policy));
    }
}
