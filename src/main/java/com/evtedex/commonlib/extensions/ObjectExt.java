package com.evtedex.commonlib.extensions;

/**
 * Type checks.
 */
public class ObjectExt {

    /**
     * True when the object is null or not of the type.
     */
    public static boolean isNotInstanceOf(Object object, Class<?> type) {
        return !type.isInstance(object);
    }
}
