/*
 * Wraps one WebView per browser window and keeps the static currentWebView pointing at the window
 * that TMVRXTVEAMVRTX_BrowserApp records as current. An address given before the view exists is
 * kept in url and loaded in onCreateView, while later ones load at once. Before each load, and
 * before each link the page follows, the "desktop" and "Night" preferences are written into the
 * WebView's settings.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_BrowserApp;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.VisitedPage;

/**
 * One browser window, holding one WebView. Each page it finishes goes into HistoryDatabase, and a
 * page's download goes to the DownloadManager, which saves it in the public Download folder.
 */
public class BrowserFragment extends Fragment implements TMVRXTVEAMVRTX_MainActivity.WindowCallback {
    /**
     * Sent only while the "desktop" preference is on.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * The current window's WebView, which the main screen's buttons and back key act on. It is
     * null when no window is current, and while the current window has no view yet.
     */
    public static WebView currentWebView;

    /**
     * Null until onCreateView runs. loadUrl and getTitle test for that, but applyPreferences must
     * only run once the view exists.
     */
    WebView webView;
    /**
     * The last address asked for. A view created later loads it, and getTitle falls back to it.
     */
    String url;

    /**
     * Points currentWebView at the WebView of the application's current window.
     */
    public static void followCurrentWindow() {
        TMVRXTVEAMVRTX_MainActivity.WindowCallback current = TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser;
        // The cast requires that every current window be a BrowserFragment.
        currentWebView = current == null ? null : ((BrowserFragment) current).webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView each time the view is created, so a rebuilt view starts with no page
        // history of its own and loads url again.
        webView = new WebView(getActivity());
        // Opaque, so the window covers the home grid under it
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The link loads in this window, with the preferences as they are now
                applyPreferences();
                // Returning false lets this WebView load the link itself instead of passing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                String title = view.getTitle();
                // A page with no title is recorded under its address.
                new HistoryDatabase(view.getContext()).addVisitedPage(new VisitedPage(TextUtils.isEmpty(title) ? pageUrl : title, pageUrl));
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String link, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // guessFileName builds a name from the Content-Disposition header, the address and
                // the MIME type. That same name serves as the download title and as the saved
                // file's name.
                String fileName = URLUtil.guessFileName(link, contentDisposition, mimeType);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
                request.setTitle(fileName);
                request.setMimeType(mimeType);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        });
        // Called after webView is assigned, so a window that is already current gets its new
        // WebView into currentWebView.
        followCurrentWindow();
        if (url != null) {
            // Loads an address that was asked for before the view existed.
            loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A closed window hands the buttons to the window that is current now
        followCurrentWindow();
    }

    /**
     * Loads the address in this window, or keeps it until the window has its view.
     */
    public void loadUrl(String address) {
        // Stored even when the view exists, so a rebuilt view loads the same address again.
        url = address;
        if (webView != null) {
            // Applied before every load, so a flipped setting takes effect on the next page.
            applyPreferences();
            webView.loadUrl(address);
        }
    }

    /**
     * The title of this window's page, or its address while it has none.
     */
    String getTitle() {
        String title = webView == null ? null : webView.getTitle();
        // Falls back to url when there is no view or the page has no title yet. It is null if
        // nothing was ever loaded.
        return TextUtils.isEmpty(title) ? url : title;
    }

    /**
     * Sets the WebView from the "desktop" and "Night" preferences that the main screen's menu flips.
     */
    void applyPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        WebSettings settings = webView.getSettings();
        // null restores the WebView's own user agent
        settings.setUserAgentString(preferences.getBoolean("desktop", false) ? DESKTOP_USER_AGENT : null);
        // setForceDark needs API level 29. This call only ever sets the mode to on or off, never
        // to auto.
        settings.setForceDark(preferences.getBoolean("Night", false) ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
    }
}
