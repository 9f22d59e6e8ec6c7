/*
 * Singleton that keeps, for each user and symbol pair, one shared-preferences entry holding the
 * closed news ids joined by commas. Every call reads and splits the whole entry, and adding writes
 * it back. Both public methods are synchronized, so a read-modify-write on this instance cannot
 * interleave with another call.
 */
package com.evtedex.commonlib.storage;

import android.text.TextUtils;

import com.evtedex.commonlib.utils.SPUtility;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers, per user and symbol, the mover news the user closed, so a closed item is not shown
 * again. Kept in shared preferences.
 */
public class MoverNewsCache {

    private static final String KEY_PREFIX = "closed_mover_news_";
    private static final MoverNewsCache INSTANCE = new MoverNewsCache();

    public static MoverNewsCache get() {
        return INSTANCE;
    }

    private MoverNewsCache() {
    }

    public synchronized void addClosedMoverNewsId(String userName, String symbol, String newsId) {
        Set<String> ids = read(userName, symbol);
        // The set ignores an id that is already there, so the stored list holds each id once, in
        // the order first added.
        ids.add(newsId);
        SPUtility.add2SP(key(userName, symbol), TextUtils.join(",", ids));
    }

    public synchronized boolean isMoverNewsClosed(String userName, String symbol, String newsId) {
        // A null id is reported as not closed without reading storage.
        return newsId != null && read(userName, symbol).contains(newsId);
    }

    private Set<String> read(String userName, String symbol) {
        String saved = SPUtility.getString2SP(key(userName, symbol), "");
        Set<String> ids = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(saved)) {
            ids.addAll(Arrays.asList(saved.split(",")));
        }
        return ids;
    }

    private static String key(String userName, String symbol) {
        // Example: user "u1" and symbol "S1" give closed_mover_news_u1_S1. A null user or symbol
        // is joined as the text "null".
        return KEY_PREFIX + userName + "_" + symbol;
    }
}
