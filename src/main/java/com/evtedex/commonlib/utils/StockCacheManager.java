/*
 * Singleton watch-list cache: a concurrent map from key to symbol list, backed by one
 * Java-serialized file per key in a "stockcache" folder of the app's file directory.
 * getPortilioFromCache reads the file only on the first lookup of a key and then serves the map.
 * The add and remove calls copy the "portfolio" list, change the copy, replace the map entry and
 * rewrite the file. Because the file is written with ObjectOutputStream, saving succeeds only when
 * the list and its symbols are serializable.
 */
package com.evtedex.commonlib.utils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.storage.Storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local watch list of symbols: a memory cache backed by a serialized file per key, used while
 * the user is not logged in.
 */
public class StockCacheManager {
    private static final StockCacheManager INSTANCE = new StockCacheManager();

    /**
     * ConcurrentHashMap accepts no null values, which is why addToMemoryCache removes the entry
     * when it is given a null list.
     */
    private final Map<String, List<CapitalSymbol>> memoryCache = new ConcurrentHashMap<>();

    public static StockCacheManager getInstance() {
        return INSTANCE;
    }

    public void addToMemoryCache(String key, List<CapitalSymbol> list) {
        if (list == null) {
            memoryCache.remove(key);
        } else {
            // Stores a copy, so later changes to the caller's list do not reach the cache.
            memoryCache.put(key, new ArrayList<>(list));
        }
    }

    public List<CapitalSymbol> getFromMemoryCache(String key) {
        List<CapitalSymbol> list = memoryCache.get(key);
        // On a miss this returns a new empty list that is not stored, so adding to it changes
        // nothing in the cache.
        return list != null ? list : new ArrayList<>();
    }

    public void removeCache(String key) {
        memoryCache.remove(key);
    }

    /**
     * The memory cache first, then the saved file; an empty list when neither has the key.
     */
    @SuppressWarnings("unchecked")
    public List<CapitalSymbol> getPortilioFromCache(String key) {
        List<CapitalSymbol> list = memoryCache.get(key);
        if (list == null) {
            Object saved = readObject(key);
            // A missing, unreadable or non-List file gives an empty list. That list is cached, so
            // the file is not read again for this key until removeCache drops the entry. The cast
            // does not check the type of the elements.
            list = saved instanceof List ? new ArrayList<>((List<CapitalSymbol>) saved) : new ArrayList<>();
            memoryCache.put(key, list);
        }
        return list;
    }

    public boolean isCareStock(CapitalSymbol symbol) {
        // Matches on the Symbol field only, so two objects with the same symbol count as the same
        // stock.
        return symbol != null && indexOf(getPortilioFromCache("portfolio"), symbol.Symbol) >= 0;
    }

    /**
     * Puts the symbol at the top of the local portfolio and saves it. True when the symbol is in
     * the portfolio afterwards.
     */
    public boolean addOneSymbolFromCache(CapitalSymbol symbol) {
        if (symbol == null) {
            return false;
        }
        // Works on a copy so that the cached list changes only when addToMemoryCache replaces it.
        List<CapitalSymbol> list = new ArrayList<>(getPortilioFromCache("portfolio"));
        if (indexOf(list, symbol.Symbol) < 0) {
            // New symbols go to index 0, so the newest appears first; a symbol already present
            // returns true without a save.
            list.add(0, symbol);
            addToMemoryCache("portfolio", list);
            // Memory is updated before the file, so if the save fails this returns false while the
            // cache still holds the new list.
            return saveObject(list, "portfolio");
        }
        return true;
    }

    /**
     * Takes the symbol out of the local portfolio and saves it. True when it was there and the
     * change was saved.
     */
    public boolean remonveOneSymbolFromCache(CapitalSymbol symbol) {
        if (symbol == null) {
            return false;
        }
        List<CapitalSymbol> list = new ArrayList<>(getPortilioFromCache("portfolio"));
        int index = indexOf(list, symbol.Symbol);
        if (index < 0) {
            return false;
        }
        list.remove(index);
        addToMemoryCache("portfolio", list);
        // As with adding, a failed save returns false but leaves the removal in memory.
        return saveObject(list, "portfolio");
    }

    public static boolean saveObject(Object object, String key) {
        File file = cacheFile(key);
        if (file == null) {
            return false;
        }
        // The stream is closed by try-with-resources and the file is overwritten; any exception,
        // including a non-serializable object, gives false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void deleteObject(String key) {
        File file = cacheFile(key);
        if (file != null && file.exists()) {
            // Only the file is deleted; an entry already in memoryCache stays and is still
            // returned for this key.
            file.delete();
        }
    }

    private static Object readObject(String key) {
        File file = cacheFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any read or class error gives null, which getPortilioFromCache turns into an empty
            // list.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static File cacheFile(String key) {
        // Before the application is set there is no directory, so saves return false and reads
        // return null.
        if (BbEnv.getApplication() == null) {
            return null;
        }
        File dir = new File(Storage.getAppFileDir(BbEnv.getApplication()), "stockcache");
        // If the folder is missing and cannot be created, every file operation for this key fails
        // quietly.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key);
    }

    private static int indexOf(List<CapitalSymbol> list, String symbol) {
        for (int i = 0; i < list.size(); i++) {
            // Linear scan that returns the first match, or -1 when none matches.
            if (CommonUtility.equals(list.get(i).Symbol, symbol)) {
                return i;
            }
        }
        return -1;
    }
}
