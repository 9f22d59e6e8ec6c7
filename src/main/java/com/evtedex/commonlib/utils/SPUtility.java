/*
 * Static helpers over the shared preferences that BbEnv supplies; sp() fetches them again on every
 * call. add2SP picks the typed put from the value's runtime class and applies the edit in the
 * background, while each getter returns the caller's default for a missing key. getInt2SP can
 * prefix the key with the id from getUserIdCompatibility, so per-user values are stored under the
 * user id followed by the key.
 */
package com.evtedex.commonlib.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;

/**
 * Reads and writes the app's shared preferences (the file BbEnv provides).
 */
public class SPUtility {

    private static SharedPreferences sp() {
        return BbEnv.getIns().getSharedPreferences();
    }

    public static void add2SP(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value removes the key, so later reads return their default rather than a stored
        // null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after this call already sees the value.
        editor.apply();
    }

    public static String getString2SP(String key) {
        return getString2SP(key, null);
    }

    public static String getString2SP(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean2SP(String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * @param withUser true reads the key stored for the current user (user id + key)
     */
    public static int getInt2SP(String key, boolean withUser, int defValue) {
        // With withUser, user id "42" and key "gesture", the key read is "42gesture"; when no id
        // is known the prefix is "", so the plain key is read.
        return sp().getInt(withUser ? getUserIdCompatibility() + key : key, defValue);
    }

    /**
     * The logged-in user's id, or the id saved under the old "userId" key, or "" when neither is
     * known.
     */
    public static String getUserIdCompatibility() {
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.cUserId)) {
            return userInfo.cUserId;
        }
        // Used only when the account has no non-empty cUserId.
        String old = sp().getString(SPConstant.SP_USERID, null);
        return old == null ? "" : old;
    }

    public static void clearGesture() {
        // Removes only the plain SP_GESTURE key, not any copy under a user-prefixed key.
        sp().edit().remove(SPConstant.SP_GESTURE).apply();
    }
}
