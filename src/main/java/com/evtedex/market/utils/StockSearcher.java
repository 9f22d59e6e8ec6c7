package com.evtedex.market.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtedex.commonlib.flow.StockDBSync;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local stock database by symbol or name, symbols starting with the input first.
 */
public class StockSearcher {

    static final String SQL = "SELECT Symbol, Name, StockType, Type, ExchangeCode FROM " + StockDBSync.TABLE
            + " WHERE Symbol LIKE ? ESCAPE '\\' OR Name LIKE ? ESCAPE '\\'"
            + " ORDER BY (Symbol LIKE ? ESCAPE '\\') DESC, length(Symbol), Symbol";

    /**
     * input comes as StringUtil.sqliteEscape left it (quotes doubled for a SQL literal); it is
     * bound as a parameter here, so the quotes are undoubled and only LIKE's wildcards escaped.
     */
    public Observable<List<CapitalSymbol>> search(String input) {
        return Observable.fromCallable(() -> query(input))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    List<CapitalSymbol> query(String input) throws Exception {
        String like = likeEscape(input.replace("''", "'"));
        SQLiteDatabase db = StockDBSync.get().ensureReady();
        List<CapitalSymbol> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(SQL, new String[]{"%" + like + "%", "%" + like + "%", like + "%"})) {
            while (cursor.moveToNext()) {
                CapitalSymbol symbol = new CapitalSymbol(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                symbol.Type = cursor.getInt(3);
                symbol.ExchangeCode = cursor.getString(4);
                result.add(symbol);
            }
        }
        return result;
    }

    static String likeEscape(String s) {
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
