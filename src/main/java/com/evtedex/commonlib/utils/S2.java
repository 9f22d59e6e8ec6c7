/*
 * Fills a template resource from two or three pairs, each made of a placeholder resource and a
 * value. The public overloads pack the pairs into arrays, and the private fill walks them in
 * order, replacing the text of each placeholder.
 */
package com.evtedex.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Fills named placeholders: each argument resource holds the placeholder text (e.g. "{qty}") that
 * is replaced in the template by the value given after it.
 */
public class S2 {

    public static CharSequence fill(Context context, int templateId,
                                    int arg1, CharSequence value1,
                                    int arg2, CharSequence value2) {
        return fill(context, templateId, new int[]{arg1, arg2}, new CharSequence[]{value1, value2});
    }

    public static CharSequence fill(Context context, int templateId,
                                    int arg1, CharSequence value1,
                                    int arg2, CharSequence value2,
                                    int arg3, CharSequence value3) {
        return fill(context, templateId, new int[]{arg1, arg2, arg3}, new CharSequence[]{value1, value2, value3});
    }

    private static CharSequence fill(Context context, int templateId, int[] argIds, CharSequence[] values) {
        String result = context.getString(templateId);
        for (int i = 0; i < argIds.length; i++) {
            String placeholder = context.getString(argIds[i]);
            // An empty placeholder is skipped, because replacing the empty string would insert the
            // value between every character.
            if (TextUtils.isEmpty(placeholder)) {
                continue;
            }
            // Every occurrence is replaced in turn, and a null value becomes an empty string. The
            // result is a String, so any spans in the values are lost. Text put in by an earlier
            // pair can also be matched by a later placeholder.
            result = result.replace(placeholder, values[i] == null ? "" : values[i]);
        }
        return result;
    }
}
