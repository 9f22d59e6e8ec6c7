/*
 * Formats string resources in two ways. One is plain String.format; the other is a span-keeping
 * version that copies the template text between placeholders and inserts each argument
 * CharSequence as it is.
 */
package com.evtedex.commonlib.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats string resources.
 */
public class S {
    /**
     * Matches %s or %d, optionally numbered as %n$s. Other format specifiers are copied as literal
     * text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?[sd]");

    /**
     * String.format over the resource text.
     */
    public static String format(int resId, Context context, Object... args) {
        return String.format(context.getString(resId), args);
    }

    /**
     * Like format, but the arguments keep their spans: each %s / %n$s is replaced by the argument
     * itself.
     */
    public static CharSequence formatSpanned(int resId, Context context, CharSequence... args) {
        String template = context.getString(resId);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = PLACEHOLDER.matcher(template);
        int last = 0;
        int next = 0;
        while (matcher.find()) {
            builder.append(template, last, matcher.start());
            // A numbered placeholder picks the 1-based argument and does not move the sequential
            // counter; an unnumbered one takes the next argument in turn. With "%2$s of %1$s" and
            // ("A", "B"), the result is "B of A".
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            // A placeholder whose index is out of range, or whose argument is null, is removed
            // with nothing put in its place.
            if (index >= 0 && index < args.length && args[index] != null) {
                builder.append(args[index]);
            }
            last = matcher.end();
        }
        // The text after the last placeholder is copied, which also covers a template with no
        // placeholders.
        builder.append(template, last, template.length());
        return builder;
    }
}
