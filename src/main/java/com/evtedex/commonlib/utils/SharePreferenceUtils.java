/*
 * Typed setters and getters over the private "bbae_share_data" preferences file. Unlike SPUtility,
 * the file is opened through the caller's Context on every call, so a Context is needed for every
 * read and write.
 */
package com.evtedex.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "bbae_share_data" preferences file.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "bbae_share_data";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value, Context context) {
        // Each setter applies its own one-key edit, so the value is visible to reads at once and
        // the file is written in the background.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void setLong(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue, Context context) {
        return sp(context).getLong(key, defValue);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }
}
