/*
 * Wraps one SQLite table in information.db behind a lazily built singleton tied to the application
 * context. The helper creates the table on first open, and a version change discards every row by
 * rebuilding it. Only deletion by column type is offered, opening the writable database on demand.
 */
package com.evtedex.commonlib.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtedex.commonlib.BbEnv;

/**
 * Local store of information items (news, notices, fund info), one row per item, grouped by
 * column type.
 */
public class InformationDao {
    private static final String DB_NAME = "information.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "information";

    private static volatile InformationDao instance;

    private final SQLiteOpenHelper helper;

    private InformationDao(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id TEXT, content TEXT, url TEXT, path TEXT, type TEXT, shareUrl TEXT, "
                    + "source TEXT, subject TEXT, tips TEXT, publishTime TEXT, insertDate TEXT, "
                    + "columnType TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change drops all stored items rather than migrating them; onCreate
                // then rebuilds the table empty.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public static InformationDao getInstance() {
        if (instance == null) {
            synchronized (InformationDao.class) {
                // The second check under the lock stops two racing threads from each building a
                // helper on the same file.
                if (instance == null) {
                    instance = new InformationDao(BbEnv.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Removes every stored item of the given column.
     */
    public int deleteColumn(String columnType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns how many rows were removed, 0 when no item has that column type.
        return db.delete(TABLE, "columnType = ?", new String[]{columnType});
    }
}
