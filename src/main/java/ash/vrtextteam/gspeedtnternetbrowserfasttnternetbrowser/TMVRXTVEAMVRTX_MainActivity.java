/*
 * Runs the browser's home screen. Once storage and network permissions are granted, initViews
 * builds the UI, attaches a BrowsingManagerFragment under the tag "BM", and wires the toolbar,
 * bottom-sheet and URL-field handlers. Navigation buttons act on BrowserFragment.currentWebView.
 * Window state lives in the static list BrowsingManagerFragment.windows and in the app-wide
 * currentBrowser that setCallback updates. Open panels (private, history, bookmarks) are tracked
 * by static flags on DividerDecoration, which the panel handlers, newWindowButton and
 * onBackPressed set and clear alongside their fragment transactions. onStart loads the launch
 * intent's URI once initViews has captured it.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.TMVRXTVEAMVRTX_Start_Activity;
import ash.vrtextteam.a.PasswordFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.bookmarks.BookmarksFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.history.HistoryFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowserFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowsingManagerFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.download_feature.fragments.DownloadsFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import com.google.android.material.snackbar.Snackbar;

public class TMVRXTVEAMVRTX_MainActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    /**
     * Rebuilt by each updateWindowCount call. It is static so the posted Runnable reads it when it
     * runs, which means a newer call made before the post executes wins and its label is shown.
     */
    static SpannableStringBuilder windowsLabel;
    /**
     * Static so other classes can reach the manager. initViews assigns it: it reuses a fragment
     * already registered as "BM" (for example after the activity is recreated), otherwise it
     * creates and adds a new one.
     */
    public static BrowsingManagerFragment browsingFragment;
    /**
     * Assigned only in initViews, and updateWindowCount posts setText to it, so updateWindowCount
     * relies on initViews having run first.
     */
    public static TextView windowCountView;
    /**
     * Hidden while the private panel is open; every path that closes a panel makes it visible
     * again.
     */
    public static LinearLayout navigationBar;
    SharedPreferences preferences;
    /**
     * Set by onEditorAction to the URL field text in lower case; the search itself is started with
     * the unchanged text.
     */
    String lastQuery;
    /**
     * Data URI of the launch intent, captured in initViews and consumed and cleared by onStart.
     */
    private Uri intentUri;
    public static boolean sheetOpen;
    private EditText urlField;

    /**
     * Each holds the preference value read just before its toggle, so after a click it holds the
     * old setting, not the new one.
     */
    boolean desktopEnabled, nightEnabled;

    ImageView preview, next, reload, bookmarkButton, newWindowButton;
    LinearLayout bottomSheet, linearHistory, linearBookmark, linearPrivate, linearSetting, linearDesktop, linearNight, linearDownload, linearFullScreen;

    /**
     * Panel fragments are created once per activity and reused, so the instance removed on back
     * press or new window is the same one that was added.
     */
    PasswordFragment passwordFragment = new PasswordFragment();
    HistoryFragment historyFragment = new HistoryFragment();
    BookmarksFragment bookmarksFragment = new BookmarksFragment();

    /**
     * Has no methods; it only types the app-wide currentBrowser, and BrowserFragment instances are
     * passed where it is expected.
     */
    public interface WindowCallback {}

    /**
     * Stores the window as the app's current browser, then lets
     * BrowserFragment.followCurrentWindow react to the change. Null is accepted and clears it; the
     * full-screen handler and showBrowser with no windows pass null.
     */
    public static void setCallback(WindowCallback newCallback) {
        TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser = newCallback;
        BrowserFragment.followCurrentWindow();}

    // Shows "Windows[n]" with the count highlighted in bold and the secondary color.
    public static void updateWindowCount() {
        // A null windows list counts as zero windows, giving "Windows[0]".
        int windowSize = 0;
        if (BrowsingManagerFragment.windows != null) {
            windowSize = BrowsingManagerFragment.windows.size();}
        windowsLabel = new SpannableStringBuilder("Windows[" + windowSize + "]");
        ForegroundColorSpan spanColor = new ForegroundColorSpan(TMVRXTVEAMVRTX_BrowserApp.getInstance().getApplicationContext().getResources().getColor(R.color.secondaryColor));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // "Windows[" is 8 characters, so the count starts at index 8. With 12 windows the label is
        // "Windows[12]" and both spans cover indices 8 to 10, which is "12" without the closing
        // bracket.
        windowsLabel.setSpan(spanColor, 8, 8 + String.valueOf(windowSize).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        windowsLabel.setSpan(bss, 8, 8 + String.valueOf(windowSize).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Posting to the main looper lets this be called from any thread; the text changes only
        // when the main thread runs the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                windowCountView.setText(windowsLabel);}});}

    public static BrowsingManagerFragment getBrowsingFragment() {
        return browsingFragment;}

    private void initViews() {
        urlField = findViewById(R.id.web);
        navigationBar = findViewById(R.id.mainnavigationBar);
        // Hides the status bar for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // add(fragment, tag) attaches the manager without a container view. commit is
        // asynchronous, so the fragment is not attached when initViews returns.
        browsingFragment = (BrowsingManagerFragment) getFragmentManager().findFragmentByTag("BM");
        if (browsingFragment == null) {
            browsingFragment = new BrowsingManagerFragment();
            getFragmentManager().beginTransaction().add(browsingFragment, "BM").commit();}
        intentUri = getIntent().getData();
        RecyclerView homeSites = findViewById(R.id.homeSites);
        // Home-site shortcuts are laid out in a grid of three columns.
        homeSites.setAdapter(new HomeSitesAdapter(this));
        homeSites.setLayoutManager(new GridLayoutManager(this, 3));
        preview = findViewById(R.id.mainpreview);
        next = findViewById(R.id.mainnext);
        reload = findViewById(R.id.mainreload);
        windowCountView = findViewById(R.id.mainnumWindows);
        newWindowButton = findViewById(R.id.mainplusWindow);
        bookmarkButton = findViewById(R.id.mainbookmarkButton);
        bottomSheet = findViewById(R.id.mainbtmSheet);
        linearBookmark = findViewById(R.id.mainlinearBookmark);
        linearHistory = findViewById(R.id.mainlinearHistory);
        linearFullScreen = findViewById(R.id.mainlinearFullScreen);
        linearDownload = findViewById(R.id.mainlinearDownload);
        linearSetting = findViewById(R.id.mainlinearSetting);
        linearPrivate = findViewById(R.id.mainlinearPrivate);
        linearDesktop = findViewById(R.id.mainlinearDesktop);
        linearNight = findViewById(R.id.mainlinearNight);
        // Sizes scale from a 1080 by 1920 reference. On a 720 by 1280 screen, next and preview get
        // 35*720/1080 = 23 px by 59*1280/1920 = 39 px, because integer division truncates 23.33
        // and 39.33.
        RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 35 / 1080,
                getResources().getDisplayMetrics().heightPixels * 59 / 1920);
        relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // One LayoutParams object is shared by next and preview, while each later button gets its
        // own new object.
        next.setLayoutParams(relativeparams);
        preview.setLayoutParams(relativeparams);
        relativeparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 51 / 1080,
                getResources().getDisplayMetrics().heightPixels * 59 / 1920);
        relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        reload.setLayoutParams(relativeparams);
        relativeparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 57 / 1080,
                getResources().getDisplayMetrics().heightPixels * 57 / 1920);
        relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        newWindowButton.setLayoutParams(relativeparams);
        relativeparams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 64 / 1080,
                getResources().getDisplayMetrics().heightPixels * 45 / 1920);
        relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bookmarkButton.setLayoutParams(relativeparams);
        // Hands this activity to DividerDecoration and resets its FullyReady flag on every view
        // build.
        DividerDecoration.tmvrxtveamvrtx_MainActivity = TMVRXTVEAMVRTX_MainActivity.this;
        DividerDecoration.FullyReady = false;
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // currentWebView is null while no window is active, so reload, back and forward do
                // nothing then.
                if (BrowserFragment.currentWebView != null) {
                    BrowserFragment.currentWebView.reload();}}});
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (BrowserFragment.currentWebView != null && BrowserFragment.currentWebView.canGoBack()) {
                    BrowserFragment.currentWebView.goBack();}}});
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (BrowserFragment.currentWebView != null && BrowserFragment.currentWebView.canGoForward()) {
                    BrowserFragment.currentWebView.goForward();}}});
        urlField.setOnEditorActionListener(this);
        // Sets the initial label; later calls follow window changes.
        updateWindowCount();
        windowCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PopupWindow popup = new PopupWindow(TMVRXTVEAMVRTX_MainActivity.this);
                View windowView = BrowsingManagerFragment.getWindowView();
                // A View can have only one parent, so the window list is detached from any earlier
                // popup before it becomes this popup's content. The popup is shown only when at
                // least one window exists.
                if (windowView != null) {
                    if (windowView.getParent() != null) {
                        ((ViewGroup) windowView.getParent()).removeView(windowView);}
                    if (BrowsingManagerFragment.windows.size() > 0) {
                        popup.setContentView(BrowsingManagerFragment.getWindowView());
                        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popup.setFocusable(true);
                        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        // The y offset equals the navigation bar's height, so the popup sits just
                        // above the bar.
                        popup.showAtLocation(windowCountView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, findViewById(R.id.mainnavigationBar).getHeight());}}}});
        newWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes every open panel and clears its flag before refreshing, so a new window
                // is never covered by a stale panel. The private panel's inner fragment is removed
                // before the password fragment itself.
                if (DividerDecoration.privateShown) {
                    DividerDecoration.privateShown = false;
                    getFragmentManager().beginTransaction().remove(passwordFragment.mPrivateSiteFragment).commit();
                    getFragmentManager().beginTransaction().remove(passwordFragment).commit();}
                if (DividerDecoration.historyShown) {
                    DividerDecoration.historyShown = false;
                    getFragmentManager().beginTransaction().remove(historyFragment).commit();}
                if (DividerDecoration.bookmarksShown) {
                    DividerDecoration.bookmarksShown = false;
                    getFragmentManager().beginTransaction().remove(bookmarksFragment).commit();}
                TMVRXTVEAMVRTX_MainActivity.navigationBar.setVisibility(View.VISIBLE);
                browsingFragment.refresh();}});
        linearBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (bookmarksFragment == null) {
                    bookmarksFragment = new BookmarksFragment();}
                // The tag "Bookmarks" is what showBrowser searches for when it clears panels; the
                // flag is what back press and new window check.
                getFragmentManager().beginTransaction().add(R.id.main, bookmarksFragment, "Bookmarks").commit();
                DividerDecoration.bookmarksShown = true;
                browsingFragment.refresh();
                bottomSheet.setVisibility(View.GONE);}});
        linearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();}
                getFragmentManager().beginTransaction().add(R.id.main, historyFragment, "History").commit();
                DividerDecoration.historyShown = true;
                browsingFragment.refresh();
                bottomSheet.setVisibility(View.GONE);}});
        linearFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Refreshes the manager and then clears the current browser through
                // setCallback(null).
                browsingFragment.refresh();
                TMVRXTVEAMVRTX_MainActivity.this.setCallback(null);
                bottomSheet.setVisibility(View.GONE);}});
        linearDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The tag lookup keeps repeated taps from adding a second downloads screen; the
                // sheet closes only when one was added.
                if (TMVRXTVEAMVRTX_MainActivity.this.getFragmentManager().findFragmentByTag("Downloads") == null) {
                    TMVRXTVEAMVRTX_MainActivity.this.getFragmentManager().beginTransaction().add(R.id.main,
                            new DownloadsFragment(), "Downloads").addToBackStack("name").commit();
                    bottomSheet.setVisibility(View.GONE);}}});
        linearSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                bottomSheet.setVisibility(View.GONE);}});
        linearPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The password fragment is added without a tag, so showBrowser's tag lookups never
                // remove it; only the privateShown paths do.
                if (passwordFragment == null) {
                    passwordFragment = new PasswordFragment();}
                getFragmentManager().beginTransaction().add(R.id.main, passwordFragment).commit();
                DividerDecoration.privateShown = true;
                bottomSheet.setVisibility(View.GONE);
                navigationBar.setVisibility(View.GONE);
                browsingFragment.refresh();}});
        linearDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the "desktop" flag in the default shared preferences, treating a missing
                // value as false, so the first tap stores true. apply writes asynchronously.
                preferences = PreferenceManager.getDefaultSharedPreferences(TMVRXTVEAMVRTX_MainActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                desktopEnabled = preferences.getBoolean("desktop", false);
                if (desktopEnabled) {
                    editor.putBoolean("desktop", false);}
                else{
                    editor.putBoolean("desktop", true);}
                editor.apply();
                bottomSheet.setVisibility(View.GONE);}});
        linearNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same toggle for the "Night" key, which is stored with a capital N.
                preferences = PreferenceManager.getDefaultSharedPreferences(TMVRXTVEAMVRTX_MainActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                nightEnabled = preferences.getBoolean("Night", false);
                if (nightEnabled) {
                    editor.putBoolean("Night", false);}
                else{
                    editor.putBoolean("Night", true);}
                editor.apply();
                bottomSheet.setVisibility(View.GONE);}});
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The go button starts the same SearchTask as the keyboard action, using the raw
                // field text.
                SearchTask task = new SearchTask(urlField.getText().toString(), TMVRXTVEAMVRTX_MainActivity.this);
                task.execute();}});
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Toggles the sheet. This handler hides it with INVISIBLE, which keeps its layout
                // space, while the item handlers use GONE.
                if (bottomSheet.getVisibility() == View.VISIBLE) {
                    bottomSheet.setVisibility(LinearLayout.INVISIBLE);} else
                {
                    bottomSheet.setVisibility(LinearLayout.VISIBLE);
                }}});
    }
    /**
     * Brings the last window in the list to front and makes it current. If that window's view is
     * not created yet, the current browser is left unchanged; with no windows it is cleared.
     * Afterwards the Downloads, Bookmarks and History fragments are removed by tag. The "BM"
     * manager must already exist, because manager.windows is read directly.
     */
    public final void showBrowser() {
        BrowsingManagerFragment manager = getBrowsingFragment();
        BrowserFragment newWindow = null;
        if (manager.windows.size() > 0) {
            newWindow = manager.windows.get(manager.windows.size() - 1);
            if (newWindow.getView() != null) {
                newWindow.getView().setVisibility(View.VISIBLE);
                setCallback(newWindow);}}
        else {
            setCallback(newWindow);}
        Fragment downloadsFragment = getFragmentManager().findFragmentByTag("Downloads");
        if (downloadsFragment != null) {
            getFragmentManager().beginTransaction().remove(downloadsFragment).commit();}
        Fragment bookmarks = getFragmentManager().findFragmentByTag("Bookmarks");
        if (bookmarks != null) {
            getFragmentManager().beginTransaction().remove(bookmarks).commit();}
        Fragment history = getFragmentManager().findFragmentByTag("History");
        if (history != null) {
            getFragmentManager().beginTransaction().remove(history).commit();}}
    /**
     * Back is handled in priority order. With no current web view, one panel is closed per press
     * in the order private, history, bookmarks, and otherwise the activity is left. A web view
     * with history goes back one page. Failing that, all open panels are closed and the topmost
     * window is discarded.
     */
    @Override
    public void onBackPressed() {
        if (BrowserFragment.currentWebView == null) {
            if (DividerDecoration.privateShown) {
                DividerDecoration.privateShown = false;
                getFragmentManager().beginTransaction().remove(passwordFragment.mPrivateSiteFragment).commit();
                getFragmentManager().beginTransaction().remove(passwordFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            else if (DividerDecoration.historyShown) {
                DividerDecoration.historyShown = false;
                getFragmentManager().beginTransaction().remove(historyFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            else if (DividerDecoration.bookmarksShown) {
                DividerDecoration.bookmarksShown = false;
                getFragmentManager().beginTransaction().remove(bookmarksFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            else {super.onBackPressed();
                // The default back handling runs first, then the start activity is launched.
                startActivity(new Intent(this, TMVRXTVEAMVRTX_Start_Activity.class));}}
        else if (BrowserFragment.currentWebView.canGoBack()) {
            BrowserFragment.currentWebView.goBack();
        }
        else if (BrowsingManagerFragment.windows != null) {
            if (DividerDecoration.privateShown) {
                DividerDecoration.privateShown = false;
                getFragmentManager().beginTransaction().remove(passwordFragment.mPrivateSiteFragment).commit();
                getFragmentManager().beginTransaction().remove(passwordFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            if (DividerDecoration.historyShown) {
                DividerDecoration.historyShown = false;
                getFragmentManager().beginTransaction().remove(historyFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            if (DividerDecoration.bookmarksShown) {
                DividerDecoration.bookmarksShown = false;
                getFragmentManager().beginTransaction().remove(bookmarksFragment).commit();
                navigationBar.setVisibility(View.VISIBLE);}
            // Refreshes the label after the panels close; it is refreshed again once the window is
            // removed.
            updateWindowCount();
            // Closes the topmost window and brings the previous one to front.
            if (BrowsingManagerFragment.windows.size() > 0) {
                BrowserFragment currentWindow = BrowsingManagerFragment.windows.get(BrowsingManagerFragment.windows.size() - 1);
                // The window leaves the list before its fragment is removed, so the recount below
                // already excludes it.
                BrowsingManagerFragment.windows.remove(currentWindow);
                getFragmentManager().beginTransaction().remove(currentWindow).commit();
                if (BrowsingManagerFragment.windows.size() > 0) {
                    BrowserFragment newWindow =  BrowsingManagerFragment.windows.get(BrowsingManagerFragment.windows.size() - 1);
                    if (newWindow != null) {
                        if (newWindow.getView() != null) {
                            newWindow.getView().setVisibility(View.VISIBLE);}}
                    // currentBrowser is assigned directly rather than through setCallback, so
                    // followCurrentWindow is not called on this path.
                    TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser = newWindow;}
                else {
                    TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser = null;}
                updateWindowCount();}
            else {
                super.onBackPressed();
                startActivity(new Intent(this, TMVRXTVEAMVRTX_Start_Activity.class));}}
        else {
            super.onBackPressed();
            // Leaving the browser opens TMVRXTVEAMVRTX_Start_Activity, on each path through
            // super.onBackPressed().
            startActivity(new Intent(this, TMVRXTVEAMVRTX_Start_Activity.class));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmvrxtveamvrtx_home);
        // Runtime permissions exist only from API 23. Older devices build the views at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is non-zero exactly
            // when at least one permission is missing. With one denied the sum is -1.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                    + ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    + ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") != 0) {
                // When no rationale is due for any permission, the request goes out directly;
                // otherwise a persistent Snackbar offers it. In both cases initViews waits for
                // onRequestPermissionsResult, and request code 123 ties the two together.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_NETWORK_STATE")) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE"}, 123);
                }
                else {
                    Snackbar.make(findViewById(android.R.id.content),
                            "Please Grant All Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.ACCESS_NETWORK_STATE"}, 123);}}).show();}}
            else initViews();}
        else initViews();}
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search uses the original text, not the lowercased copy. Returning false leaves the
        // event unconsumed, so default editor handling still runs.
        lastQuery = urlField.getText().toString().toLowerCase();
        new SearchTask(urlField.getText().toString(), this).execute();
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, which happens when the request is interrupted, is ignored.
        // Results follow request order: read at 0, write at 1, network at 2.
        if (requestCode == 123 && grantResults.length > 0) {
            boolean networkGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The views are built only when all three permissions are granted; otherwise the
            // Snackbar offers the same request again.
            if (readGranted && writeGranted && networkGranted) {
                initViews();}
            else {
                Snackbar.make(findViewById(android.R.id.content),
                        "Please Grant Permissions to upload profile photo", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.ACCESS_NETWORK_STATE"}, 123);}}).show();}}}
    @Override
    public void onStart() {
        super.onStart();
        Uri url = intentUri;
        // intentUri is only set in initViews. If permissions are granted only after onStart, the
        // intent URL is loaded on a later onStart. It is loaded once, not again on each return.
        if (url != null) {
            intentUri = null;
            // The browsing manager loads the intent's URI in its string form.
            browsingFragment.loadUrl(url.toString());}}}
