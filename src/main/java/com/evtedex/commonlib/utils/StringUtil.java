package com.evtedex.commonlib.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True when any of the values is empty.
     */
    public static boolean isEmptyOr(CharSequence... values) {
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * True when the value equals any of the candidates.
     */
    public static boolean isEqualOr(String value, String... candidates) {
        for (String candidate : candidates) {
            if (TextUtils.equals(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEqualOr(int value, int... candidates) {
        for (int candidate : candidates) {
            if (value == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Doubles single quotes so the text can sit inside a quoted SQLite literal.
     */
    public static String sqliteEscape(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Removes every whitespace character; null gives "".
     */
    public static String nullSpaceStr(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("\\s", "");
    }

    /**
     * Turns full-width characters (and the ideographic space) into their half-width forms.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Cuts the text to maxLength characters, ending it with "..." when it was longer.
     */
    public static String getSnipString(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /**
     * The text in the given colour and absolute size (px).
     */
    public static CharSequence getColorSizedString(String text, int color, float sizePx) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(Math.round(sizePx)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The text drawn with the given typeface, e.g. an icon font glyph.
     */
    public static CharSequence getFontText(String text, Typeface typeface) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        if (typeface != null) {
            ss.setSpan(new TypefaceSpan(typeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Every string of an R.string class as {name: value}, read through the given resources.
     */
    public static JSONObject flatRString(Resources resources, Class<?> rStringClass) throws JSONException {
        JSONObject json = new JSONObject();
        if (rStringClass == null) {
            return json;
        }
        for (Field field : rStringClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            try {
                json.put(field.getName(), resources.getString(field.getInt(null)));
            } catch (IllegalAccessException | Resources.NotFoundException ignored) {
            }
        }
        return json;
    }
}
