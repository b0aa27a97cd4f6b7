/*
 * Covers the private area end to end. From the main screen's menu, a password is set, then a login
 * opens the saved list, whose entries open in a browser window. The history and bookmark tabs save
 * entries into that list, and the standalone list and password screens are checked as well. Tests
 * share state only through the "first" preferences and PrivateDbHelper's entries, each a map with
 * "name" and "designation". Robolectric gives each test a fresh application, so both start empty.
 */
package ash.vrtextteam;

import static ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.a.PasswordFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature.BrowserFragment;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.HistoryDatabase;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.VisitedPage;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PrivateAreaTest {
    /**
     * The address that typing "cats" turns into; saved and loaded addresses are compared against
     * it.
     */
    private static final String CATS = "https://www.google.com/search?q=cats";

    /**
     * Walks the whole private flow from the main screen's menu, from setting a password through
     * logging in to opening an entry and leaving with back.
     */
    @Test
    public void theMenuSetsAPasswordThenLogsInToTheListWhoseEntriesOpenInTheBrowser() {
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        // Seeded before the menu opens, so the list shown after login holds one entry.
        new PrivateDbHelper(activity).addHistory("Cats", CATS);
        click(activity, R.id.mainlinearPrivate);
        // With no password stored yet, the set-password panel is shown and the login panel is
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeValid).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.relativeLogin).getVisibility());

        // The checks run in order: an empty password first, then an empty confirmation, then a
        // mismatch; only a matching pair shows no toast.
        assertEquals("Enter Password", setPassword(activity, "", ""));
        assertEquals("Enter Confirm Password", setPassword(activity, "pw", ""));
        assertEquals("Password Does not matched", setPassword(activity, "pw", "px"));
        assertNull(setPassword(activity, "pw", "pw"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLogin).getVisibility());
        // The stored value starts with pbkdf2$ rather than being the typed password.
        assertTrue(prefs().getString("password", "").startsWith("pbkdf2$"));

        logIn(activity, "px");
        assertEquals("Enter valid Password", ShadowToast.getTextOfLatestToast());
        logIn(activity, "pw");
        // The list lives in the fragment held by PasswordFragment's static mPrivateSiteFragment,
        // not in the activity's own layout.
        ListView list = PasswordFragment.mPrivateSiteFragment.getView().findViewById(R.id.recyclerPrivate);
        // One entry yields two texts: its name, then its address.
        assertEquals(Arrays.asList("Cats", CATS), texts(list));

        shadowOf(list).performItemClick(0);
        idle();
        assertEquals(CATS, loaded(0));
        // Opening the entry makes window 0 the static currentWebView.
        assertEquals(window(0), BrowserFragment.currentWebView);

        // Back from the list closes the whole area: privateShown drops and the list leaves the
        // hierarchy.
        activity.onBackPressed();
        idle();
        assertFalse(DividerDecoration.privateShown);
        assertNull(activity.findViewById(R.id.recyclerPrivate));
    }

    /**
     * Seeds a plain-text password with First already set, so login comes first; a correct login
     * replaces the stored value with a pbkdf2$ hash.
     */
    @Test
    public void aPlainTextPasswordIsHashedAtLoginAndTheBackKeyClosesThePrivateArea() {
        prefs().edit().putBoolean("First", true).putString("password", "old").apply();
        TMVRXTVEAMVRTX_MainActivity activity = startMain(null);
        click(activity, R.id.mainlinearPrivate);
        logIn(activity, "old");
        assertTrue(prefs().getString("password", "").startsWith("pbkdf2$"));
        // btnNewpage inside the area starts TMVRXTVEAMVRTX_HistoryBookmark.
        click(activity, R.id.btnNewpage);
        assertEquals(TMVRXTVEAMVRTX_HistoryBookmark.class.getName(), nextStarted().getComponent().getClassName());

        // Back removes both panels and shows the main navigation bar again.
        activity.onBackPressed();
        idle();
        assertFalse(DividerDecoration.privateShown);
        assertNull(activity.findViewById(R.id.relativeLogin));
        assertNull(activity.findViewById(R.id.recyclerPrivate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainnavigationBar).getVisibility());
    }

    /**
     * A tap on a history row saves its title and address to the private list, then moves on to the
     * private list screen.
     */
    @Test
    public void theHistoryTabSavesAVisitedPageToThePrivateList() {
        // Written before the screen starts, so the History tab shows it at position 0.
        new HistoryDatabase(RuntimeEnvironment.getApplication()).addVisitedPage(new VisitedPage("Cats", CATS));
        TMVRXTVEAMVRTX_HistoryBookmark screen = Robolectric.buildActivity(TMVRXTVEAMVRTX_HistoryBookmark.class).setup().get();
        idle();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("History", tabs.getTabAt(0).getText().toString());
        assertEquals("Bookmark", tabs.getTabAt(1).getText().toString());

        RecyclerView list = tab(screen, HistoryTabFragment.class).findViewById(R.id.listHistory);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's delete control stays GONE here, so the tap lands on the row itself.
        assertEquals(View.GONE, row.findViewById(R.id.visitedPageDelete).getVisibility());
        row.performClick();
        assertSavedAndOpened(screen, "Cats", CATS);
    }

    /**
     * An empty address toasts "Field Required", and any text containing youtube is refused; plain
     * words become a search address, so "cats" is saved as CATS.
     */
    @Test
    public void theHistoryTabSavesATypedSearchButNotAnEmptyOneNorYoutube() {
        TMVRXTVEAMVRTX_HistoryBookmark screen = Robolectric.buildActivity(TMVRXTVEAMVRTX_HistoryBookmark.class).setup().get();
        idle();
        View tab = tab(screen, HistoryTabFragment.class);
        tab.findViewById(R.id.btnAdd).performClick();
        // btnAdd swaps the history list for the add form.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relativePage).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.listHistory).getVisibility());

        save(tab, "Cats", "");
        assertEquals("Field Required", ShadowToast.getTextOfLatestToast());
        save(tab, "Video", "youtube cats");
        assertEquals("youtube not allow", ShadowToast.getTextOfLatestToast());
        // Neither refused entry reached the private list.
        assertTrue(new PrivateDbHelper(screen).getHistory().isEmpty());
        save(tab, "Cats", "cats");
        assertSavedAndOpened(screen, "Cats", CATS);
    }

    /**
     * The test's root is "Bookmarks" and holds Work and then Example; Work, the first root row,
     * opens "Bookmarks_1", which holds Docs.
     */
    @Test
    public void theBookmarkTabBrowsesFoldersAndSavesALinkOrATypedSearch() {
        addBookmark(RuntimeEnvironment.getApplication(), "Bookmarks", "folder", "Work", null);
        addBookmark(RuntimeEnvironment.getApplication(), "Bookmarks", "link", "Example", "https://example.com/");
        addBookmark(RuntimeEnvironment.getApplication(), "Bookmarks_1", "link", "Docs", "https://docs.example.com/");
        TMVRXTVEAMVRTX_HistoryBookmark screen = Robolectric.buildActivity(TMVRXTVEAMVRTX_HistoryBookmark.class).setup().get();
        idle();
        View tab = tab(screen, BookmarkTabFragment.class);
        RecyclerView list = tab.findViewById(R.id.listHistory);
        // "Add" comes before the rows in the tab's texts, so list position 0 is Work and position
        // 1 is Example.
        assertEquals(Arrays.asList("Add", "Work", "Example"), texts(tab));
        clickRow(list, 0);
        // Inside a folder, position 0 is "..."; the next click uses it to return to the root.
        assertEquals(Arrays.asList("Add", "...", "Docs"), texts(tab));
        clickRow(list, 0);
        // Back at the root, position 1 is Example, which is saved and opened.
        clickRow(list, 1);
        assertSavedAndOpened(screen, "Example", "https://example.com/");

        tab.findViewById(R.id.btnAdd).performClick();
        save(tab, "Video", "youtube");
        assertEquals("youtube not allow", ShadowToast.getTextOfLatestToast());
        save(tab, "Dogs", "dogs");
        // Example, saved first, sits at get(0), so the typed search is get(1); "dogs" becomes a
        // Google search address.
        assertEquals("https://www.google.com/search?q=dogs", new PrivateDbHelper(screen).getHistory().get(1).get("designation"));
    }

    /**
     * TMVRXTVEAMVRTX_PrivateSite lists the same entries. A tap toasts "Details Inserted
     * Successfully", and btnNewpage starts the history screen and finishes this one.
     */
    @Test
    public void thePrivateListScreenShowsEntriesAndOpensANewPage() {
        new PrivateDbHelper(RuntimeEnvironment.getApplication()).addHistory("Cats", CATS);
        TMVRXTVEAMVRTX_PrivateSite screen = Robolectric.buildActivity(TMVRXTVEAMVRTX_PrivateSite.class).setup().get();
        idle();
        assertEquals(Arrays.asList("Cats", CATS), texts(screen.listView));
        shadowOf(screen.listView).performItemClick(0);
        assertEquals("Details Inserted Successfully", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnNewpage).performClick();
        assertEquals(TMVRXTVEAMVRTX_HistoryBookmark.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * The standalone password screen uses the same form rules as the menu's panels, but a correct
     * login starts TMVRXTVEAMVRTX_PrivateSite and finishes the password screen.
     */
    @Test
    public void thePasswordScreenSetsAPasswordThenLogsIn() {
        TMVRXTVEAMVRTX_PrivateSiteActivityPassword screen = Robolectric.buildActivity(TMVRXTVEAMVRTX_PrivateSiteActivityPassword.class).setup().get();
        assertEquals("Password Does not matched", setPassword(screen, "pw", "px"));
        assertNull(setPassword(screen, "pw", "pw"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLogin).getVisibility());

        logIn(screen, "px");
        assertEquals("Enter valid Password", ShadowToast.getTextOfLatestToast());
        logIn(screen, "pw");
        assertEquals(TMVRXTVEAMVRTX_PrivateSite.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * The "first" file holds the First flag and the stored password that login checks.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("first", 0);
    }

    /**
     * Fills the set-password form and confirms it; returns the message that it shows, if any.
     */
    private static String setPassword(Activity screen, String password, String confirmation) {
        ((EditText) screen.findViewById(R.id.edtPass)).setText(password);
        ((EditText) screen.findViewById(R.id.edtConfirmPass)).setText(confirmation);
        // Earlier toasts are cleared, so a null return means this click showed none.
        ShadowToast.reset();
        click(screen, R.id.btnConfirm);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns nothing; callers check the latest toast or the next started activity.
     */
    private static void logIn(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.edtPrivate)).setText(password);
        click(screen, R.id.btnOk);
    }

    /**
     * Finds a tab's fragment by type among those the screen's support manager holds; the test
     * fails if that tab is absent.
     */
    private static View tab(TMVRXTVEAMVRTX_HistoryBookmark screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Clicks the holder's item view, then lets posted work run, so the adapter shows the new
     * folder before the next lookup.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * The title goes in edtTitle; the address or search words go in edtUrl.
     */
    private static void save(View tab, String title, String text) {
        ((EditText) tab.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) tab.findViewById(R.id.edtUrl)).setText(text);
        tab.findViewById(R.id.btnSave).performClick();
    }

    /**
     * The list was empty before, so the saved entry is get(0); saving also starts
     * TMVRXTVEAMVRTX_PrivateSite and finishes the current screen.
     */
    private static void assertSavedAndOpened(Activity screen, String name, String address) {
        HashMap<String, String> entry = new PrivateDbHelper(screen).getHistory().get(0);
        assertEquals(name, entry.get("name"));
        assertEquals(address, entry.get("designation"));
        assertEquals(TMVRXTVEAMVRTX_PrivateSite.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
