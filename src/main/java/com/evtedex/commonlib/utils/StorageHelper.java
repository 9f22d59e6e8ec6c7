package com.evtedex.commonlib.utils;

/**
 * Display settings kept in shared preferences.
 */
public class StorageHelper {
    private static final String KEY_BIG_DECIMAL_FORMAT_STYLE = "bigDecimalFormatStyle";

    /**
     * 1 shows thousands separators in amounts (the default), 0 does not.
     */
    public static int getBigDecimalFormatStyle() {
        return SPUtility.getInt2SP(KEY_BIG_DECIMAL_FORMAT_STYLE, false, 1);
    }
}
