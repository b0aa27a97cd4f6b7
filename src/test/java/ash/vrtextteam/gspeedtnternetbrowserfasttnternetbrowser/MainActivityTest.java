/*
 * Exercises the main browser screen through Robolectric: permissions on first start, typed
 * searches and addresses, home sites, navigation buttons, the window count and its popup, the menu
 * sheet, the order of back-key actions, and links from other apps. Windows are reached through the
 * static BrowsingManagerFragment.windows and BrowserFragment.currentWebView. Results are read from
 * the shadow WebViews, the history database and the activities that get started.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import static ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.Screens.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.TMVRXTVEAMVRTX_Start_Activity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowserFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowsingManagerFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Until every permission is granted, the go button has no listener; one denial among three
     * shows the snackbar and leaves the button unset.
     */
    @Test
    public void firstStartRequestsThePermissionsAndSetsUpOnlyWhenAllAreGranted() {
        TMVRXTVEAMVRTX_MainActivity activity = Robolectric.buildActivity(TMVRXTVEAMVRTX_MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(activity.findViewById(R.id.go).hasOnClickListeners());

        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so only the second permission is
        // refused here.
        activity.onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, -1, 0});
        idle();
        assertEquals("Please Grant Permissions to upload profile photo", snackbarText(activity));
        assertFalse(activity.findViewById(R.id.go).hasOnClickListeners());

        activity.onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, 0, 0});
        idle();
        assertTrue(activity.findViewById(R.id.go).hasOnClickListeners());
    }

    /**
     * When a rationale is due, no request is made at start; the snackbar's ENABLE action makes the
     * request instead.
     */
    @Test
    public void aDueRationaleOffersToAskAgain() {
        // A rationale for the second permission alone is enough to take this path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        TMVRXTVEAMVRTX_MainActivity activity = Robolectric.buildActivity(TMVRXTVEAMVRTX_MainActivity.class).setup().get();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("Please Grant All Permissions", snackbarText(activity));

        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("ENABLE", action.getText().toString());
        action.performClick();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void searchOpensAWindowLoadsTheNextSearchInItAndRecordsTheVisit() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        search(activity, "example.com");
        assertEquals(1, BrowsingManagerFragment.windows.size());
        assertEquals("https://example.com", loaded(0));

        shadowOf(window(0)).performSuccessfulPageLoadClientCallbacks();
        EditText web = activity.findViewById(R.id.web);
        web.setText("cats & dogs");
        web.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals(1, BrowsingManagerFragment.windows.size());
        // Words become a URL-encoded Google search: space becomes %20 and & becomes %26, so "cats
        // & dogs" becomes q=cats%20%26%20dogs.
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs", loaded(0));
        // getVisitedPages orders by id DESC, so get(0) is the visit just recorded.
        assertEquals("https://www.google.com/search?q=cats%20%26%20dogs", new HistoryDatabase(activity).getVisitedPages().get(0).url);
    }

    @Test
    public void typedAddressesKeepTheirSchemeAndBlankTextLoadsNothing() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        // Text that is only spaces counts as blank, so no window opens.
        search(activity, "   ");
        assertEquals(0, BrowsingManagerFragment.windows.size());
        // An address that has a scheme loads exactly as typed, query included.
        search(activity, "http://example.org/a?b=c");
        assertEquals("http://example.org/a?b=c", loaded(0));
    }

    @Test
    public void aTapOnAHomeSiteOpensIt() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        RecyclerView homeSites = activity.findViewById(R.id.homeSites);
        // The item view at position 0 is itself the TextView showing the first name in
        // home_site_names.
        TextView first = (TextView) homeSites.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getResources().getStringArray(R.array.home_site_names)[0], first.getText().toString());
        first.performClick();
        idle();
        // The names and urls arrays line up by index, so row 0 opens home_site_urls[0].
        assertEquals(activity.getResources().getStringArray(R.array.home_site_urls)[0], loaded(0));
    }

    @Test
    public void backForwardAndReloadActOnTheCurrentPage() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        search(activity, "a.example.com");
        // Two history entries make both going back and then going forward possible.
        shadowOf(window(0)).pushEntryToHistory("https://a.example.com");
        shadowOf(window(0)).pushEntryToHistory("https://b.example.com");
        click(activity, R.id.mainpreview);
        assertEquals(1, shadowOf(window(0)).getGoBackInvocations());
        click(activity, R.id.mainnext);
        assertEquals(1, shadowOf(window(0)).getGoForwardInvocations());
        click(activity, R.id.mainreload);
        assertEquals(1, shadowOf(window(0)).getReloadInvocations());
    }

    /**
     * After a search, a new-window press leaves no window current, so the next search opens a
     * second window and hides the first; the label then counts both.
     */
    @Test
    public void theWindowsLabelCountsWindowsAndItsPopupBringsOneToTheFront() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        search(activity, "a.example.com");
        click(activity, R.id.mainplusWindow);
        assertNull(BrowserFragment.currentWebView);
        search(activity, "b.example.com");
        assertEquals(2, BrowsingManagerFragment.windows.size());
        assertEquals(View.GONE, window(0).getVisibility());

        TextView label = activity.findViewById(R.id.mainnumWindows);
        assertEquals("Windows[2]", label.getText().toString());
        Spanned spans = (Spanned) label.getText();
        ForegroundColorSpan color = spans.getSpans(0, spans.length(), ForegroundColorSpan.class)[0];
        assertEquals(activity.getResources().getColor(R.color.secondaryColor), color.getForegroundColor());
        // The color span covers only index 8, the "2" in "Windows[2]".
        assertEquals(8, spans.getSpanStart(color));
        assertEquals(9, spans.getSpanEnd(color));
        assertEquals(Typeface.BOLD, spans.getSpans(8, 9, StyleSpan.class)[0].getStyle());

        label.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View rows = popup.getContentView();
        // The popup shows one row per window in list order, so child 0 is the a.example.com
        // window.
        assertEquals(2, texts(rows).size());
        ((android.view.ViewGroup) rows).getChildAt(0).performClick();
        idle();
        // bringToFront turns [a, b] into [b, a]: a becomes current and visible, while window(0),
        // now b, is hidden.
        assertEquals("https://a.example.com", shadowOf(BrowserFragment.currentWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, BrowserFragment.currentWebView.getVisibility());
        assertEquals(View.GONE, window(0).getVisibility());
    }

    /**
     * The bookmark button toggles the sheet between VISIBLE and INVISIBLE; picking an item closes
     * it to GONE.
     */
    @Test
    public void theMenuShowsAndHidesAndItsItemsDoTheirWork() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        View sheet = activity.findViewById(R.id.mainbtmSheet);
        click(activity, R.id.mainbookmarkButton);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        click(activity, R.id.mainbookmarkButton);
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        click(activity, R.id.mainbookmarkButton);
        click(activity, R.id.mainlinearSetting);
        assertEquals(View.GONE, sheet.getVisibility());

        search(activity, "a.example.com");
        assertNotNull(BrowserFragment.currentWebView);
        // Full screen leaves no window and no browser current.
        click(activity, R.id.mainlinearFullScreen);
        assertNull(BrowserFragment.currentWebView);
        assertNull(TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser);

        // Desktop and night modes are stored in the default preferences, so the next new window,
        // window 1, gets a Linux desktop user agent and forced dark.
        click(activity, R.id.mainlinearDesktop);
        click(activity, R.id.mainlinearNight);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("desktop", false));
        search(activity, "b.example.com");
        WebSettings settings = window(1).getSettings();
        assertTrue(settings.getUserAgentString().contains("X11; Linux x86_64"));
        assertEquals(WebSettings.FORCE_DARK_ON, settings.getForceDark());

        click(activity, R.id.mainlinearDesktop);
        click(activity, R.id.mainlinearNight);
        // c.example.com loads into window 1, the current window, so the same settings object loses
        // forced dark once Night is stored as false.
        search(activity, "c.example.com");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Night", true));
        assertEquals(WebSettings.FORCE_DARK_OFF, settings.getForceDark());
    }

    /**
     * Back first goes back in the front page, then closes the front window and shows the one
     * behind, then closes the last window, and only after that finishes the screen and starts the
     * start screen.
     */
    @Test
    public void theBackKeyGoesBackThenClosesTheFrontWindowThenOpensTheStartScreen() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        search(activity, "a.example.com");
        click(activity, R.id.mainplusWindow);
        search(activity, "b.example.com");
        shadowOf(window(1)).setCanGoBack(true);

        activity.onBackPressed();
        idle();
        assertEquals(1, shadowOf(window(1)).getGoBackInvocations());
        assertNull(nextStarted());

        // With no page to go back to, back closes window 1; window 0 becomes current and visible,
        // and the label drops to Windows[1].
        shadowOf(window(1)).setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertEquals(1, BrowsingManagerFragment.windows.size());
        assertEquals(window(0), BrowserFragment.currentWebView);
        assertEquals(View.VISIBLE, window(0).getVisibility());
        assertEquals("Windows[1]", ((TextView) activity.findViewById(R.id.mainnumWindows)).getText().toString());
        assertNull(nextStarted());

        // The third back closes the last window without leaving; the fourth finishes the screen.
        activity.onBackPressed();
        idle();
        assertTrue(BrowsingManagerFragment.windows.isEmpty());
        assertNull(nextStarted());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(TMVRXTVEAMVRTX_Start_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Leaving starts exactly one activity.
        assertNull(nextStarted());
    }

    /**
     * A VIEW intent's address loads when the screen starts; after a stop and restart, window 0
     * keeps showing b.example.com rather than loading the intent's address again.
     */
    @Test
    public void aLinkFromAnotherAppOpensWhenTheScreenStarts() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.net/page")));
        assertEquals("https://example.net/page", loaded(0));

        search(activity, "b.example.com");
        getInstrumentation().callActivityOnStop(activity);
        getInstrumentation().callActivityOnRestart(activity);
        getInstrumentation().callActivityOnStart(activity);
        assertEquals("https://b.example.com", loaded(0));
    }

    /**
     * Reads the snackbar message through the Material library's own view id.
     */
    private static String snackbarText(TMVRXTVEAMVRTX_MainActivity activity) {
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
