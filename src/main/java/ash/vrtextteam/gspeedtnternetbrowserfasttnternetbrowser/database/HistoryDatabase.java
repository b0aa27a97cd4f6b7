/*
 * Records each page visit as a row in one SQLite table and reads the rows back as VisitedPage
 * objects. Every method opens the database, runs one statement and closes the helper again, so no
 * connection stays open between calls.
 */
package ash.vrtextteam.gspeedtnternetbrowserfasttnternetbrowser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that the browser windows finished loading, one row a visit.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public HistoryDatabase(Context context) {
        // The database file is named "history" at version 1; a higher version makes onUpgrade drop
        // every visit.
        super(context, "history", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visitedPages(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS visitedPages");
        onCreate(db);
    }

    public void addVisitedPage(VisitedPage page) {
        ContentValues values = new ContentValues();
        // id is not written, so AUTOINCREMENT assigns it and the page's own id field plays no part
        // in the insert.
        values.put("title", page.title);
        values.put("url", page.url);
        getWritableDatabase().insert("visitedPages", null, values);
        close();
    }

    public void deleteVisitedPage(VisitedPage page) {
        // Matches the id that getVisitedPages set. AUTOINCREMENT ids start at 1, so a page built
        // in code with id 0 deletes nothing.
        getWritableDatabase().delete("visitedPages", "id = ?", new String[]{String.valueOf(page.id)});
        close();
    }

    /**
     * The visits, newest first.
     */
    public List<VisitedPage> getVisitedPages() {
        List<VisitedPage> pages = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so id DESC puts the latest insert first; MainActivityTest
        // reads get(0) as the newest visit.
        Cursor cursor = getReadableDatabase().query("visitedPages", new String[]{"id", "title", "url"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            VisitedPage page = new VisitedPage(cursor.getString(1), cursor.getString(2));
            // Cursor indexes follow the projection order: 0 is id, 1 is title, 2 is url.
            page.id = cursor.getLong(0);
            pages.add(page);
        }
        cursor.close();
        close();
        return pages;
    }
}
