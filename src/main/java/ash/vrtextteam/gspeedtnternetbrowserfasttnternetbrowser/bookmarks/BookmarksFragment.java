/*
 * Lists the current bookmark folder in a plain ListView over the shared rows list, with the same
 * row layout and folder path scheme as the bookmark tab. A click on "..." or on a folder rewrites
 * bookmarkSource.currentFolder, refills rows in place and notifies the adapter. A click on any
 * other row loads its link into the browsing fragment and switches the main screen to the browser.
 * The adapter wraps rows itself, so rows is cleared and refilled rather than replaced.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.bookmarks;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.TMVRXTVEAMVRTX_MainActivity;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.BookmarkSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bookmarks overlay of the main screen. It lists the current folder of BookmarkSource: "..."
 * goes up, a folder opens, and a link opens in the browser, which closes the overlay.
 */
public class BookmarksFragment extends Fragment {
    /**
     * Its currentFolder is the path that loadRows lists and that the click handler rewrites.
     */
    BookmarkSource bookmarkSource;
    /**
     * The same list object the adapter wraps. It is only ever cleared and refilled, never
     * replaced.
     */
    final List<Row> rows = new ArrayList<>();
    ArrayAdapter<Row> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bookmarkSource = new BookmarkSource(getActivity());
        // Filled before the adapter is built, so the first layout already shows the folder.
        loadRows();
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<Row>(getActivity(), R.layout.tmvrxtveamvrtx_bookmark, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The layout given to the super constructor goes unused, because getView is
                // overridden and inflates the row itself when convertView is null.
                View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.tmvrxtveamvrtx_bookmark, parent, false);
                ((ImageView) view.findViewById(R.id.bookmarkIcon)).setImageDrawable(getItem(position).icon);
                ((TextView) view.findViewById(R.id.bookmarkTitle)).setText(getItem(position).title);
                // The menu control is hidden on every row, the "..." row included.
                view.findViewById(R.id.bookmarkMenu).setVisibility(View.GONE);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rows directly, because the ListView has no header rows.
                Row row = rows.get(position);
                if (row.type.equals("upFolder")) {
                    // Drops the last "_" segment, so "<root>_3_1" becomes "<root>_3".
                    bookmarkSource.currentFolder = bookmarkSource.currentFolder.substring(0, bookmarkSource.currentFolder.lastIndexOf("_"));
                } else if (row.type.equals("folder")) {
                    // A subfolder's path ends in its 1-based position among the folder's rows. Only
                    // the root has no "..." row before them.
                    boolean atRoot = bookmarkSource.currentFolder.equals(getString(R.string.bookmarks_root_folder));
                    // For example, the third row of the root has position 2 and gives "<root>_3".
                    // In "<root>_3", position 2, which follows "...", gives "<root>_3_2".
                    bookmarkSource.currentFolder = bookmarkSource.currentFolder + "_" + (atRoot ? position + 1 : position);
                } else {
                    // Any type other than "upFolder" and "folder" is opened as a link here,
                    // whereas the bookmark tab acts only on the "link" type.
                    TMVRXTVEAMVRTX_MainActivity.getBrowsingFragment().loadUrl(row.link);
                    ((TMVRXTVEAMVRTX_MainActivity) getActivity()).showBrowser();
                    // Returns before the reload, because the folder has not changed.
                    return;
                }
                loadRows();
                // Needed because rows was changed in place. Without it the ListView keeps showing
                // the old rows.
                adapter.notifyDataSetChanged();
            }
        });
        return list;
    }

    /**
     * Fills rows with the current folder's bookmarks, after a "..." row outside the root.
     */
    void loadRows() {
        // Cleared rather than replaced, because the adapter holds this same list.
        rows.clear();
        if (!bookmarkSource.currentFolder.equals(getString(R.string.bookmarks_root_folder))) {
            rows.add(new Row("upFolder", "...", null, getResources().getDrawable(R.drawable.ic_folder_24dp)));
        }
        Cursor cursor = bookmarkSource.getCursor();
        while (cursor.moveToNext()) {
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // Read for every row, but a folder row never uses its blob.
            byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
            Drawable icon;
            if (type.equals("folder")) {
                icon = getResources().getDrawable(R.drawable.ic_folder_24dp);
            } else if (blob != null) {
                icon = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(blob, 0, blob.length));
            } else {
                icon = getResources().getDrawable(R.drawable.ic_bookmark_24dp);
            }
            // link is read for folders too, but the click handler never uses it for them.
            rows.add(new Row(type, cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("link")), icon));
        }
        cursor.close();
    }

    /**
     * Immutable. A folder change builds new Row objects instead of editing these.
     */
    static final class Row {
        final String type, title, link;
        final Drawable icon;

        Row(String type, String title, String link, Drawable icon) {
            this.type = type;
            this.title = title;
            this.link = link;
            this.icon = icon;
        }
    }
}
