package com.evtedex.commonlib.interfaces;

/**
 * Null-safe reads.
 */
public class NullPointerHandler {

    public interface Supplier<T> {
        T get();
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    /**
     * @return the first non-null value, or null
     */
    public static <T> T get(T[] values) {
        if (values == null) {
            return null;
        }
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public static <T> T get(T value, T defValue) {
        return value != null ? value : defValue;
    }

    /**
     * @return the supplier's value; defValue when it is null or the supplier hits a null
     */
    public static <T> T get(Supplier<T> supplier, T defValue) {
        try {
            T value = supplier.get();
            return value != null ? value : defValue;
        } catch (NullPointerException e) {
            return defValue;
        }
    }

    public static <T, R> R get(T value, R defValue, Function<T, R> mapper) {
        if (value == null) {
            return defValue;
        }
        R result = mapper.apply(value);
        return result != null ? result : defValue;
    }

    /**
     * Like {@link #get(Object, Object, Function)} with prefix put before a mapped value; defValue
     * is returned without it.
     */
    public static <T> String get(T value, String defValue, Function<T, String> mapper, String prefix) {
        if (value == null) {
            return defValue;
        }
        String result = mapper.apply(value);
        return result != null ? prefix + result : defValue;
    }

    public static <T> void doOnNonNull(Consumer<T> action, T value) {
        if (value != null) {
            action.accept(value);
        }
    }
}
