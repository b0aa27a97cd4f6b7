/*
 * Helpers that every screen test shares: they start the main activity with permissions granted and
 * its background tasks run synchronously. They also drain the main looper after each action, reach
 * the browser's open WebViews, and collect the texts a screen is showing. Tests call startMain
 * first, drive the screen with click and search, and then read the results through texts, loaded
 * and nextStarted.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowsingManagerFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.BookmarkSource;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the main screen started as the app starts it, the work it posts run, and
 * what a screen shows.
 */
public final class Screens {
    /**
     * Granted before the activity is built, so no permission prompt interrupts startup.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE"};

    /**
     * Runs every task already queued on the main looper; click and startMain call it so callers
     * see the effects of posted work.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main screen with its permissions granted. The search task's background step runs in
     * line; the overlay flags, which outlive a screen, start cleared.
     */
    public static TMVRXTVEAMVRTX_MainActivity startMain(Intent intent) {
        DividerDecoration.privateShown = DividerDecoration.historyShown = DividerDecoration.bookmarksShown = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Set before the activity is built, so tasks started during creation already use the
        // inline executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start, resume and making its window visible.
        TMVRXTVEAMVRTX_MainActivity activity = Robolectric.buildActivity(TMVRXTVEAMVRTX_MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.web)).setText(text);
        // Typing into the address field alone triggers nothing; the go button starts the load.
        click(activity, R.id.go);
    }

    /**
     * The WebView of an open window, in the order of BrowsingManagerFragment.windows.
     */
    public static WebView window(int index) {
        // The windows list is static, so it holds the windows of whatever main activity was
        // started last.
        return (WebView) BrowsingManagerFragment.windows.get(index).getView();
    }

    public static String loaded(int index) {
        // Reports the URL most recently passed to loadUrl on that window, even though nothing is
        // actually fetched under Robolectric.
        return shadowOf(window(index)).getLastLoadedUrl();
    }

    /**
     * The texts of the shown TextViews under the view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden or gone views are skipped together with their whole subtree, so recycled or
        // collapsed rows do not leak texts.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Depth-first and in child order: a list whose two rows each hold one TextView
                    // yields the texts of row 0 and then row 1.
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Stores a bookmark row in BookmarkSource's database, in the folder with the given path.
     */
    public static void addBookmark(Context context, String folder, String type, String title, String link) {
        ContentValues values = new ContentValues();
        values.put("folder", folder);
        values.put("type", type);
        values.put("title", title);
        values.put("link", link);
        BookmarkSource source = new BookmarkSource(context);
        // Column names must match the bookmarks table; the helper closes its connection so the
        // activity's own BookmarkSource sees the row.
        source.getWritableDatabase().insert("bookmarks", null, values);
        source.close();
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest intent the application has started, or null if there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
