/*
 * Robolectric tests that open the bookmarks, history and downloads overlays from the main screen's
 * buttons and check what their lists show and what a row click or back press does. Each test
 * starts the main activity through Screens.startMain and seeds data: bookmark rows, visited pages,
 * or a download begun by a page. It then clicks a button, looks up the overlay fragment by its
 * tag, and reads the visible texts of its ListView. Every click is followed by idle(), so work the
 * app posts has run before anything is asserted.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser;

import static ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.VisitedPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    @Test
    public void bookmarksListTheFolderOpenFoldersGoUpOpenLinksAndCloseOnBack() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        // Rows stored under the "Bookmarks" path form the top level; the test expects the "Work"
        // folder row to open the rows stored under "Bookmarks_1".
        addBookmark(activity, "Bookmarks", "folder", "Work", null);
        addBookmark(activity, "Bookmarks", "link", "Example", "https://example.com/");
        addBookmark(activity, "Bookmarks_1", "link", "Docs", "https://docs.example.com/");

        click(activity, R.id.mainlinearBookmark);
        ListView list = overlay(activity, "Bookmarks");
        // Rows are expected in insertion order, with the folder "Work" first and the link
        // "Example" second.
        assertEquals(Arrays.asList("Work", "Example"), texts(list));
        shadowOf(list).performItemClick(0);
        idle();
        // Inside a folder the first row is "...", the way back up, so clicking index 0 again
        // returns to the top level.
        assertEquals(Arrays.asList("...", "Docs"), texts(list));
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals(Arrays.asList("Work", "Example"), texts(list));

        activity.onBackPressed();
        idle();
        // Back must remove the overlay fragment itself, not just hide it, so no fragment remains
        // under the tag.
        assertNull(activity.getFragmentManager().findFragmentByTag("Bookmarks"));

        click(activity, R.id.mainlinearBookmark);
        // Index 1 at the top level is the "Example" link; opening it must load the URL into the
        // first window and close the overlay.
        shadowOf(overlay(activity, "Bookmarks")).performItemClick(1);
        idle();
        assertEquals("https://example.com/", loaded(0));
        assertNull(activity.getFragmentManager().findFragmentByTag("Bookmarks"));
    }

    @Test
    public void historyListsVisitsDeletesOneOpensOneAndClosesOnBack() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        HistoryDatabase history = new HistoryDatabase(activity);
        history.addVisitedPage(new VisitedPage("Old", "https://old.example.com/"));
        history.addVisitedPage(new VisitedPage("New", "https://new.example.com/"));

        click(activity, R.id.mainlinearHistory);
        ListView list = overlay(activity, "History");
        // Visits are expected newest first, so "New" is listed above "Old" even though it was
        // added later.
        assertEquals(Arrays.asList("New", "Old"), texts(list));
        // Row 0 is the "New" entry; its delete button must remove the row from both the list and
        // the database, leaving one stored visit.
        list.getChildAt(0).findViewById(R.id.visitedPageDelete).performClick();
        idle();
        assertEquals(Arrays.asList("Old"), texts(list));
        assertEquals(1, history.getVisitedPages().size());

        activity.onBackPressed();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("History"));

        click(activity, R.id.mainlinearHistory);
        // After the delete only "Old" remains, so index 0 now opens it.
        shadowOf(overlay(activity, "History")).performItemClick(0);
        idle();
        assertEquals("https://old.example.com/", loaded(0));
        assertNull(activity.getFragmentManager().findFragmentByTag("History"));
    }

    @Test
    public void aDownloadThatAPageStartsIsListedOnce() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        search(activity, "example.com");
        // The page's download listener is fed a Content-Disposition header, and the stored file
        // name is expected to come from it ("report.pdf") rather than from the URL path.
        shadowOf(window(0)).getDownloadListener().onDownloadStart("https://example.com/get?id=7", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 1024);
        Cursor download = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("https://example.com/get?id=7", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith(Environment.DIRECTORY_DOWNLOADS + "/report.pdf"));

        click(activity, R.id.mainlinearDownload);
        // A queued download row shows its file name followed by the status text "Waiting".
        assertEquals(Arrays.asList("report.pdf", "Waiting"), texts(overlay(activity, "Downloads")));
        click(activity, R.id.mainlinearDownload);
        // A second click while the overlay is open must not push another entry, so the back stack
        // still holds exactly one.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }

    /**
     * Each overlay fragment's root view is its ListView; this throws if no fragment is registered
     * under the tag.
     */
    private static ListView overlay(TMVRXTVEAMVRTX_MainActivity activity, String tag) {
        return (ListView) activity.getFragmentManager().findFragmentByTag(tag).getView();
    }
}
