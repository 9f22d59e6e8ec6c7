/*
 * Builds the stock lookup database and fills it from a CSV asset on first use. ensureReady is
 * synchronized on the singleton and opens the database. When the stock table is empty, it raises
 * the TaskUtils copying flag, inserts each well-formed line inside one transaction and lowers the
 * flag again. sync runs the same method on the io scheduler and discards its errors.
 */
package com.evtedex.commonlib.flow;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.task.TaskUtils;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import io.reactivex.Completable;

/**
 * The local stock database: filled once from the symbol list shipped as the asset stocks.csv
 * (header line, then Symbol,Name,StockType,Type,ExchangeCode). While it is filled,
 * TaskUtils.isDBCopying() is true.
 */
public class StockDBSync {

    public static final String TABLE = "stock";
    private static final String ASSET = "stocks.csv";
    private static final StockDBSync INSTANCE = new StockDBSync();

    /**
     * Created on the first ensureReady call and reused afterwards; it is only touched under the
     * instance lock.
     */
    private SQLiteOpenHelper helper;

    public static StockDBSync get() {
        return INSTANCE;
    }

    /**
     * Fills the database in the background if it is still empty.
     */
    public void sync() {
        // onErrorComplete swallows errors. A failed fill is rolled back, so the table stays empty
        // and the next call tries again.
        Completable.fromAction(this::ensureReady)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * The database, filled from the asset first if it is empty. Blocks while another thread fills
     * it.
     */
    public synchronized SQLiteDatabase ensureReady() throws IOException {
        Context context = BbEnv.getApplication();
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "stocks.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (Symbol TEXT PRIMARY KEY, Name TEXT,"
                            + " StockType TEXT, Type INTEGER, ExchangeCode TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // An empty table is the only sign that filling is needed, so after a successful fill this
        // runs no more.
        if (DatabaseUtils.queryNumEntries(db, TABLE) == 0) {
            TaskUtils.getInstance().setDBCopying(true);
            db.beginTransaction();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    // The -1 limit keeps trailing empty fields, so a line ending in an empty
                    // ExchangeCode still yields five columns.
                    String[] cols = line.split(",", -1);
                    if (cols.length < 5) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("Symbol", cols[0]);
                    values.put("Name", cols[1]);
                    values.put("StockType", cols[2]);
                    // A non-numeric Type throws NumberFormatException. The transaction then ends
                    // without being marked successful, and each row inserted so far is rolled
                    // back.
                    values.put("Type", Integer.valueOf(cols[3]));
                    values.put("ExchangeCode", cols[4]);
                    // A repeated Symbol replaces the earlier row, so the last line for it wins.
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // Sits in finally, so the flag drops even when reading or parsing fails.
                TaskUtils.getInstance().setDBCopying(false);
            }
        }
        return db;
    }
}
