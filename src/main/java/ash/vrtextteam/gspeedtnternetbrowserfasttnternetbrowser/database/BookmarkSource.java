/*
 * Stores bookmarks in one SQLite table keyed by folder path and lists the rows of whichever folder
 * currentFolder names, so callers browse by changing currentFolder and asking for a new cursor.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.R;

/**
 * The bookmarks, in folders. Each row names the path of the folder that holds it. The root's path
 * is the bookmarks_root_folder string, and a subfolder's path is its parent's path, "_" and its
 * 1-based position among the parent's rows, so the third row of the root opens "<root>_3".
 */
public class BookmarkSource extends SQLiteOpenHelper {
    /**
     * The path of the folder that getCursor lists.
     */
    public String currentFolder;

    public BookmarkSource(Context context) {
        // The database file is named "bookmarks" at schema version 1; raising the version sends it
        // through onUpgrade, which drops every bookmark.
        super(context, "bookmarks", null, 1);
        // A new source starts at the root folder.
        currentFolder = context.getString(R.string.bookmarks_root_folder);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is "folder" or "link"; icon is a PNG favicon, or null
        db.execSQL("CREATE TABLE bookmarks(id INTEGER PRIMARY KEY AUTOINCREMENT,folder TEXT,type TEXT,title TEXT,link TEXT,icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        onCreate(db);
    }

    /**
     * The current folder's rows in their stored order, with the columns type, title, link and icon.
     */
    public Cursor getCursor() {
        // Ordering by id keeps insertion order, which the 1-based folder positions depend on.
        // PrivateAreaTest adds Work first under its root "Bookmarks", so Work's rows live under
        // "Bookmarks_1". The caller owns the cursor and must close it.
        return getReadableDatabase().query("bookmarks", new String[]{"type", "title", "link", "icon"},
                "folder = ?", new String[]{currentFolder}, null, null, "id");
    }
}
