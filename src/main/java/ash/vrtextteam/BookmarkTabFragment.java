/*
 * Shows the bookmark tree one folder at a time in a RecyclerView, with an add button that swaps
 * the list for an entry form. Moving between folders works by rewriting the path string
 * bookmarkSource.currentFolder. Each move then rebuilds items with loadBookmarks and notifies the
 * adapter, so the list always describes the folder that the path names. The view fields are bound
 * once in onCreateView and read later by the click handlers. Choosing a "link" row, or saving the
 * form, ends with the hosting activity finished, so nothing in this fragment runs after either
 * path.
 */
package ash.vrtextteam;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.BookmarkFolders;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database.BookmarkSource;
import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.utils.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark tab. It browses the bookmark folders and lets the user enter a new entry. A chosen
 * link, or a saved entry, goes into PrivateDbHelper history, and then the private list opens.
 */
public final class BookmarkTabFragment extends androidx.fragment.app.Fragment {
    /**
     * Visible while the list is shown. It is hidden for good once tapped, when the form takes the
     * list's place.
     */
    Button addButton;
    /**
     * Its currentFolder decides which rows getCursor returns. The row click handler rewrites it,
     * and loadBookmarks reads it.
     */
    BookmarkSource bookmarkSource;
    EditText titleInput;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on every load. The adapter reads this field on each call, so it sees
     * the new list without being recreated.
     */
    List<BookmarkItem> items;
    EditText urlInput;
    Button saveButton;
    /**
     * Shown in place of the list when addButton is tapped.
     */
    RelativeLayout pageLayout;
    BookmarkFolders folderNavigator;

    /**
     * Rebuilds items from scratch, so the list must be refreshed after each call. A folder row
     * gets the folder icon and no url. Any other type decodes its "icon" blob, or uses the
     * bookmark icon when the blob is null, and reads "link" as its url.
     */
    private void loadBookmarks() {
        // Starts empty on each call, so rows never pile up as the user moves between folders.
        this.items = new ArrayList<>();
        // Outside the root folder the first entry leads one folder up
        if (!this.bookmarkSource.currentFolder.equals(getResources().getString(R.string.bookmarks_root_folder))) {
            BookmarkItem bookmarkItem = new BookmarkItem();
            bookmarkItem.type = "upFolder";
            bookmarkItem.icon = getResources().getDrawable(R.drawable.ic_folder_24dp);
            bookmarkItem.title = "...";
            this.items.add(bookmarkItem);
        }
        // The cursor yields the rows for currentFolder as it is at this moment. It is read to its
        // end and closed below, and each column index is looked up by name on every row.
        Cursor cursor = this.bookmarkSource.getCursor();
        while (cursor.moveToNext()) {
            BookmarkItem bookmarkItem2 = new BookmarkItem();
            bookmarkItem2.type = cursor.getString(cursor.getColumnIndex("type"));
            bookmarkItem2.title = cursor.getString(cursor.getColumnIndex("title"));
            if (bookmarkItem2.type.equals("folder")) {
                bookmarkItem2.icon = getResources().getDrawable(R.drawable.ic_folder_24dp);
            } else {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
                if (blob != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    bookmarkItem2.icon = new BitmapDrawable(getResources(), bitmap);
                } else {
                    bookmarkItem2.icon = getResources().getDrawable(R.drawable.ic_bookmark_24dp);
                }
                // Folder rows never read "link", so their url stays null. onClick reads url only
                // for the "link" type, so a folder row never has its url used.
                bookmarkItem2.url = cursor.getString(cursor.getColumnIndex("link"));
            }
            this.items.add(bookmarkItem2);
        }
        // Closed after the loop, once every row has been copied into items.
        cursor.close();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The same layout as the history tab, so the ids looked up below are shared with it.
        View inflate = layoutInflater.inflate(R.layout.tmvrxtveamvrtx_fragment_history, viewGroup, false);
        this.addButton = (Button) inflate.findViewById(R.id.btnAdd);
        this.titleInput = (EditText) inflate.findViewById(R.id.edtTitle);
        this.urlInput = (EditText) inflate.findViewById(R.id.edtUrl);
        this.saveButton = (Button) inflate.findViewById(R.id.btnSave);
        this.pageLayout = (RelativeLayout) inflate.findViewById(R.id.relativePage);
        // Built before folderNavigator and before loadBookmarks, because both use it.
        this.bookmarkSource = new BookmarkSource(getActivity());
        this.folderNavigator = new BookmarkFolders(this.bookmarkSource);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.listHistory);
        // Items must be loaded before the adapter is set, because the item count reads
        // items.size().
        loadBookmarks();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(DividerDecoration.createDivider(getActivity()));
        // The adapter keeps no data of its own. It reaches into the fragment for items on every
        // call.
        this.recyclerView.setAdapter(new BookmarkAdapter());
        this.addButton.setOnClickListener(new View.OnClickListener() {
            // Hides the list and shows the entry form. Nothing in this class shows the list again.
            public final void onClick(View view) {
                BookmarkTabFragment.this.addButton.setVisibility(View.GONE);
                BookmarkTabFragment.this.recyclerView.setVisibility(View.GONE);
                BookmarkTabFragment.this.pageLayout.setVisibility(View.VISIBLE);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The title is saved as typed, even when empty. No field is checked here, so empty
                // input still saves the bare search address.
                String title = BookmarkTabFragment.this.titleInput.getText().toString();
                StringBuilder sb = new StringBuilder();
                sb.append("https://www.google.com/search?q=");
                // Uri.encode escapes the text as a query value, so "cats & dogs" becomes
                // "cats%20%26%20dogs". Letters pass through unchanged, so the check below sees any
                // typed word as it was. The test is case-sensitive, so only lower-case "youtube"
                // is caught.
                sb.append(Uri.encode(BookmarkTabFragment.this.urlInput.getText().toString()));
                String url = sb.toString();
                PrivateDbHelper privateDbHelper = new PrivateDbHelper(BookmarkTabFragment.this.getActivity());
                // Text containing "youtube" anywhere is refused, and nothing is saved.
                if (url.contains("youtube")) {
                    Toast.makeText(BookmarkTabFragment.this.getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                } else if (url.contains("https://m.youtube.com")) {
                    Toast.makeText(BookmarkTabFragment.this.getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                } else if (url.contains("https://youtube.com")) {
                    Toast.makeText(BookmarkTabFragment.this.getActivity(), "youtube not allow", Toast.LENGTH_SHORT).show();
                } else {
                    // Saves, opens the private list, and finishes the hosting screen.
                    privateDbHelper.addHistory(title, url);
                    Intent intent = new Intent(BookmarkTabFragment.this.getActivity(), TMVRXTVEAMVRTX_PrivateSite.class);
                    BookmarkTabFragment.this.startActivity(intent);
                    // Because the host is finished, back navigation from the private site does not
                    // return to this tab.
                    BookmarkTabFragment.this.getActivity().finish();
                }
            }
        });
        return inflate;
    }

    /**
     * Rows come straight from items, in order.
     */
    final class BookmarkAdapter extends RecyclerView.Adapter {
        /**
         * Private, so only this fragment creates the adapter.
         */
        private BookmarkAdapter() {
        }

        @Override
        public final int getItemCount() {
            // Read on each call, so a reassigned items list is picked up after
            // notifyDataSetChanged.
            return BookmarkTabFragment.this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each holder inflates one bookmark row and wires its own click listener in its
            // constructor.
            return new BookmarkHolder(LayoutInflater.from(BookmarkTabFragment.this.getActivity()).inflate(R.layout.tmvrxtveamvrtx_bookmark, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            BookmarkHolder bookmarkHolder = (BookmarkHolder) holder;
            BookmarkItem bookmarkItem = BookmarkTabFragment.this.items.get(i);
            // icon is never null here: loadBookmarks sets it on every path, and a link with no
            // stored blob gets the bookmark drawable.
            bookmarkHolder.iconView.setImageDrawable(bookmarkItem.icon);
            bookmarkHolder.titleView.setText(bookmarkItem.title);
            bookmarkHolder.menuView.setVisibility(View.GONE);
            if (bookmarkItem.type.equals("upFolder")) {
                bookmarkHolder.itemView.findViewById(R.id.bookmarkMenu).setVisibility(View.GONE);
            } else {
                bookmarkHolder.itemView.findViewById(R.id.bookmarkMenu).setVisibility(View.VISIBLE);
            }
        }

        final class BookmarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconView;
            TextView titleView;
            ImageView menuView;

            /**
             * Runs once per created row. The listener belongs to the holder, not to a position, so
             * the item is looked up again on each click.
             */
            BookmarkHolder(View view) {
                super(view);
                this.iconView = (ImageView) view.findViewById(R.id.bookmarkIcon);
                this.titleView = (TextView) view.findViewById(R.id.bookmarkTitle);
                this.menuView = (ImageView) view.findViewById(R.id.bookmarkMenu);
                view.setOnClickListener(this);
                this.menuView.setVisibility(View.GONE);
            }

            public final void onClick(View view) {
                // The listener is registered on the row view in the constructor, so view is that
                // row.
                if (view == this.itemView) {
                    // The position is read at click time, so it matches the list as last bound.
                    String type = BookmarkTabFragment.this.items.get(getAdapterPosition()).type;
                    // A switch on a String compares with equals, so case matters: a "Folder" type
                    // falls through to default.
                    switch (type) {
                        case "upFolder":
                            // A folder path is segments joined by "_". Going up drops the last
                            // segment, so "<root>_3_1" becomes "<root>_3". This row only exists
                            // outside the root.
                            BookmarkTabFragment.this.bookmarkSource.currentFolder = BookmarkTabFragment.this.bookmarkSource.currentFolder.substring(0, BookmarkTabFragment.this.bookmarkSource.currentFolder.lastIndexOf("_"));
                            break;
                        case "folder": {
                            // The appended number is the entry's 1-based position among the
                            // folder's rows. In the root, position 2 gives "<root>_3". In a
                            // subfolder, where "..." sits at 0, position 2 gives "<folder>_2".
                            StringBuilder sb = new StringBuilder();
                            sb.append(BookmarkTabFragment.this.bookmarkSource.currentFolder);
                            sb.append("_");
                            // The root list has no "..." entry, so positions there are shifted by one
                            if (BookmarkTabFragment.this.bookmarkSource.currentFolder.equals(BookmarkTabFragment.this.getResources().getString(R.string.bookmarks_root_folder))) {
                                sb.append(getAdapterPosition() + 1);
                            } else {
                                sb.append(getAdapterPosition());
                            }
                            BookmarkTabFragment.this.bookmarkSource.currentFolder = sb.toString();
                            break;
                        }
                        case "link": {
                            // Records the shown title and the stored url, then leaves without
                            // reloading the list.
                            new PrivateDbHelper(BookmarkTabFragment.this.getActivity()).addHistory(this.titleView.getText().toString(), BookmarkTabFragment.this.items.get(getAdapterPosition()).url);
                            Intent intent = new Intent(BookmarkTabFragment.this.getActivity(), TMVRXTVEAMVRTX_PrivateSite.class);
                            BookmarkTabFragment.this.startActivity(intent);
                            BookmarkTabFragment.this.getActivity().finish();
                            return;
                        }
                        // Unknown types do nothing.
                        default:
                            return;
                    }
                    // Reached only after the folder changes. The list is rebuilt for the new
                    // folder.
                    BookmarkTabFragment.this.loadBookmarks();
                    // Every row is rebound, because the whole list was replaced and no finer
                    // change is known.
                    BookmarkAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One list row. Type is "upFolder", "folder" or a link type, and url is set only for rows that
     * are not folders.
     */
    final class BookmarkItem {
        Drawable icon;
        /**
         * Shown as the row text. For a "link" row, the shown text is what gets saved to history,
         * read back from titleView.
         */
        String title;
        String type;
        String url;
    }
}
