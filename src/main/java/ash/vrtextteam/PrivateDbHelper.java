/*
 * Keeps a private list of name and designation pairs in a local SQLite database at schema version
 * 1. addHistory inserts one row and getHistory returns every row as a list of maps keyed "name"
 * and "designation". Each call opens the database and closes it again before returning.
 */
package ash.vrtextteam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class PrivateDbHelper extends SQLiteOpenHelper {
    public PrivateDbHelper(Context context) {
        super(context, "privatedb", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE privateHistory(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,designation TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all saved rows are lost.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS privateHistory");
        onCreate(sQLiteDatabase);
    }

    /**
     * A null name or designation is stored as SQL NULL. Duplicate pairs are kept as separate rows,
     * each with its own id.
     */
    public final void addHistory(String name, String designation) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put("name", name);
        cValues.put("designation", designation);


        sQLiteDatabase.insert("privateHistory", null, cValues);
        sQLiteDatabase.close();

    }

    public final ArrayList<HashMap<String, String>> getHistory() {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();

        ArrayList<HashMap<String, String>> HashMapList = new ArrayList<HashMap<String, String>>();


        Cursor cursor;
        HashMap<String, String> hashMap;
        // There is no ORDER BY clause, so rows come back in whatever order SQLite returns them.
        String rawQuery = "SELECT name,designation FROM privateHistory";
        cursor = sQLiteDatabase.rawQuery(rawQuery, null);
        while (cursor.moveToNext()) {
            // Each row gets a new map, so the list holds one independent map per row.
            hashMap = new HashMap<String, String>();
            hashMap.put("name", cursor.getString(cursor.getColumnIndex("name")));
            hashMap.put("designation", cursor.getString(cursor.getColumnIndex("designation")));

            HashMapList.add(hashMap);
        }
        cursor.close();
        sQLiteDatabase.close();

        return HashMapList;

    }

}
