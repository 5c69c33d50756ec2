/*
 * Opens a private SQLite database holding a single city table and fills it from a text asset.
 * openDatabase creates the table when needed and imports only while the table is empty, so later
 * opens reuse the stored rows. The open handle is cached per DBManager instance.
 */
package net.galtenex.yanbaba.opto.city;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据库：第一次打开时把 assets/city.txt（每行一个城市）导入 city 表
 */
public class DBManager {

    public static final String DB_NAME = "city.db";
    public static final String TABLE_NAME = "city";

    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        // Reopens only when no handle exists yet or the cached one has been closed; otherwise the
        // same open database is returned.
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            // The import runs only on an empty table, so a failed import leaves it empty and the
            // next open tries again.
            if (DatabaseUtils.queryNumEntries(database, TABLE_NAME) == 0) {
                importCities();
            }
        }
        return database;
    }

    private void importCities() {
        // The whole import is one transaction. If reading the asset throws IOException,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted so
        // far.
        database.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank and whitespace-only lines are skipped, and names are stored trimmed.
                if (line.trim().length() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("name", line.trim());
                    database.insert(TABLE_NAME, null, values);
                }
            }
            reader.close();
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
