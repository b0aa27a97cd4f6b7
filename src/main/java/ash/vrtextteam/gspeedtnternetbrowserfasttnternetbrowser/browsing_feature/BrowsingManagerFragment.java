/*
 * Keeps the browser windows in a static list, with a static handle on the live manager, so static
 * callers such as getWindowView and bringToFront can reach both without holding a reference.
 * loadUrl sends an address to the current window, which it finds through the app's currentBrowser.
 * With no current window, it creates a BrowserFragment, appends it, adds it to R.id.main and
 * registers it through setCallback. refresh and bringToFront change only which windows are shown
 * and which one is current; neither removes a window from the list.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.browsing_feature;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_BrowserApp;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open windows. It has no view: the main screen adds it under the tag "BM" and loads
 * every address through it. Windows are added to the container R.id.main.
 */
public class BrowsingManagerFragment extends Fragment {
    /**
     * The open windows, the front one last.
     */
    public static List<BrowserFragment> windows;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer manager created before the old one is destroyed keeps its place.
     */
    private static BrowsingManagerFragment manager;
    private LinearLayout windowView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new manager starts with no windows, so none is current
        manager = this;
        // Replacing the list drops any windows an earlier manager held; the count is refreshed
        // after this, so it is taken from the new, empty list.
        windows = new ArrayList<>();
        TMVRXTVEAMVRTX_MainActivity.setCallback(null);
        TMVRXTVEAMVRTX_MainActivity.updateWindowCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager == this) {
            manager = null;
        }
    }

    /**
     * Loads the address in the current window. With none current, it opens a new window in front
     * and makes it current.
     */
    public void loadUrl(String url) {
        TMVRXTVEAMVRTX_MainActivity.WindowCallback current = TMVRXTVEAMVRTX_BrowserApp.getInstance().currentBrowser;
        // A current window takes the address itself, so MainActivityTest sees one window after two
        // searches.
        if (current != null) {
            ((BrowserFragment) current).loadUrl(url);
            return;
        }
        BrowserFragment window = new BrowserFragment();
        window.url = url;
        // Appended before commit, which runs its transaction later, so the list already holds the
        // window when updateWindowCount reads it.
        windows.add(window);
        getFragmentManager().beginTransaction().add(R.id.main, window).commit();
        TMVRXTVEAMVRTX_MainActivity.setCallback(window);
        TMVRXTVEAMVRTX_MainActivity.updateWindowCount();
    }

    /**
     * Hides every window and leaves none current, so that what lies under them shows and the next
     * address opens a new window.
     */
    public void refresh() {
        for (BrowserFragment window : windows) {
            if (window.getView() != null) {
                window.getView().setVisibility(View.GONE);
            }
        }
        TMVRXTVEAMVRTX_MainActivity.setCallback(null);
    }

    /**
     * A row for each open window with its page's title; a tap on a row brings that window to the
     * front. The same view is returned each time, with its rows made anew. Null while there is no
     * manager.
     */
    public static View getWindowView() {
        if (manager == null) {
            return null;
        }
        if (manager.windowView == null) {
            manager.windowView = new LinearLayout(manager.getActivity());
            manager.windowView.setOrientation(LinearLayout.VERTICAL);
        }
        // Old rows are removed first, so each call mirrors the list as it is now and rows never
        // pile up across calls.
        manager.windowView.removeAllViews();
        for (final BrowserFragment window : windows) {
            TextView row = new TextView(manager.getActivity());
            row.setText(window.getTitle());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click captures the fragment, not an index, so it still finds the right
                    // window after an earlier bringToFront has reordered the list.
                    bringToFront(window);
                }
            });
            manager.windowView.addView(row);
        }
        return manager.windowView;
    }

    /**
     * Makes the window the last in windows and the only one shown; showBrowser then shows it and
     * makes it current.
     */
    static void bringToFront(BrowserFragment window) {
        // Removing and then appending moves the window to the end. For [A, B, C] and B the list
        // becomes [A, C, B]; a window not in the list is simply appended.
        windows.remove(window);
        windows.add(window);
        for (BrowserFragment other : windows) {
            // A window that has no view yet is skipped, as in refresh.
            if (other != window && other.getView() != null) {
                other.getView().setVisibility(View.GONE);
            }
        }
        ((TMVRXTVEAMVRTX_MainActivity) manager.getActivity()).showBrowser();
    }
}
