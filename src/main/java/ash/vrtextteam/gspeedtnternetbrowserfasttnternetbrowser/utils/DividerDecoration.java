/*
 * Holds static flags and a main-screen reference shared by the screens, plus a factory for list
 * dividers; none of these needs an instance.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;

/**
 * The state that the screens share, and the divider drawn between list rows.
 */
public final class DividerDecoration {
    public static boolean privateShown, historyShown, bookmarksShown, fromPrivateSite, FullyReady;

    /**
     * The main screen, set when its views are set up.
     */
    public static TMVRXTVEAMVRTX_MainActivity tmvrxtveamvrtx_MainActivity;

    public static RecyclerView.ItemDecoration createDivider(Context context) {
        // Returns a new decoration on each call, so each RecyclerView gets its own; VERTICAL fits
        // a vertically scrolling list.
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }
}
