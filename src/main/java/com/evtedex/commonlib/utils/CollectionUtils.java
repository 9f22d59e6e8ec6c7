/*
 * Small list and collection helpers driven by caller callbacks. They offer predicates for all,
 * any, filter and search, callbacks that return true to stop iteration, and mapping with an index.
 * They also join items into styled text and concatenate toString output. Output lists are presized
 * through expectedCapacity.
 */
package com.evtedex.commonlib.utils;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.interfaces.BI;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public interface Func<I, O> {
        O invoke(I i);
    }

    public interface IConvert<I, O> {
        O invoke(I i);
    }

    /**
     * Returns true for an empty list; stops at the first item the predicate rejects.
     */
    public static <T> boolean all(@NonNull List<T> items, BI.IResultCallback<T, Boolean> predicate) {
        for (T item : items) {
            if (!predicate.call(item))
                return false;
        }
        return true;
    }

    /**
     * Returns false for an empty list; stops at the first match.
     */
    public static <T> boolean any(@NonNull List<T> items, BI.IResultCallback<T, Boolean> predicate) {
        for (T item : items) {
            if (predicate.call(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same result as findAll but takes a Func predicate; returns a new list and leaves
     * items unchanged.
     */
    @NonNull
    public static <T> List<T> filter(@NonNull List<T> items, @NonNull Func<T, Boolean> predicate) {
        final List<T> outs = new ArrayList<>();
        for (T t : items) {
            if (predicate.invoke(t))
                outs.add(t);
        }
        return outs;
    }

    @NonNull
    public static <T> List<T> findAll(@NonNull List<T> items, BI.IResultCallback<T, Boolean> predicate) {
        @SuppressWarnings("UnstableApiUsage")
        List<T> result = Lists.newArrayList();
        for (T entity : items)
            if (predicate.call(entity))
                result.add(entity);
        return result;
    }

    @Nullable
    public static <T> T findFirst(@NonNull List<T> sources, BI.IResultCallback<T, Boolean> predicate) {
        for (T item : sources) {
            if (predicate.call(item))
                return item;
        }
        return null;
    }

    public static <T> int findFirstIndex(@NonNull List<T> sources, BI.IResultCallback<T, Boolean> predicate) {
        return findFirstIndex(sources, 0, sources.size(), predicate);
    }

    /**
     * count is the exclusive end index, not a number of items: i = 2, count = 5 tests indices 2, 3
     * and 4. Returns -1 when nothing in that range matches.
     */
    public static <T> int findFirstIndex(@NonNull List<T> sources, int i, int count, BI.IResultCallback<T, Boolean> predicate) {
        for (; i < count; ++i)
            if (predicate.call(sources.get(i)))
                return i;
        return -1;
    }

    /**
     * The callback returns true to stop the loop early and false to continue.
     */
    public static <T> void forEach(Collection<T> items, BI.IResultCallback<T, Boolean> callback) {
        for (T item : items) {
            if (callback.call(item)) {
                break;
            }
        }
    }

    public static <T> void forEachIndex(Collection<T> items, BI.IResultCallback2<T, Integer, Boolean> callback) {
        int i = 0;
        for (T item : items) {
            // The index rises once per visited item, so it follows the collection's iteration
            // order.
            if (callback.call(item, i++)) {
                break;
            }
        }
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * The separator goes only between items, so one item gives no separator and an empty list
     * gives empty text. Spans in the item text are kept because the result is a
     * SpannableStringBuilder.
     */
    public static <T> CharSequence join(@NonNull List<T> items, @NonNull CharSequence separator, @NonNull Func<T, CharSequence> predicate) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            builder.append(predicate.invoke(items.get(i)));
            if (i < items.size() - 1) {
                builder.append(separator);
            }
        }
        return builder;
    }

    /**
     * Null or empty input gives null.
     */
    public static String lastOrNull(List<String> items) {
        if (items == null || items.isEmpty())
            return null;
        return items.get(items.size() - 1);
    }

    @NonNull
    public static <F, T> List<T> map(@NonNull Collection<F> items, @NonNull BI.IResultCallback<F, T> convert) {
        List<T> outputs = new ArrayList<>(expectedCapacity(items.size()));
        for (F item : items) {
            outputs.add(convert.call(item));
        }
        return outputs;
    }

    @NonNull
    public static <F, T> List<T> mapIndex(@NonNull List<F> sources, @NonNull BI.IResultCallback2<F, Integer, T> predicate) {
        List<T> outs = new ArrayList<>(expectedCapacity(sources.size()));
        for (int i = 0; i < sources.size(); i++) {
            outs.add(predicate.call(sources.get(i), i));
        }
        return outs;
    }

    public static <T> List<T> newArrayList(int size) {
        return new ArrayList<>(expectedCapacity(size));
    }

    public static <T> String toString(List<T> items) {
        // Concatenates with no separator; a null item throws NullPointerException through
        // Object::toString.
        return toString(items, Object::toString);
    }

    public static <T> String toString(List<T> items, IConvert<T, String> conv) {
        StringBuilder result = new StringBuilder();
        for (T item : items) {
            result.append(conv.invoke(item));
        }
        return result.toString();
    }

    /**
     * Adds 5 plus a tenth of the size as slack: 100 gives 100 + 5 + 10 = 115. The sum is computed
     * as a long and clamped by Ints.saturatedCast, so sizes near Integer.MAX_VALUE give
     * Integer.MAX_VALUE instead of overflowing. A negative size is returned unchanged, and
     * ArrayList then throws IllegalArgumentException.
     */
    static int expectedCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        return Ints.saturatedCast(expectedSize + 5L + (expectedSize / 10));
    }
}
