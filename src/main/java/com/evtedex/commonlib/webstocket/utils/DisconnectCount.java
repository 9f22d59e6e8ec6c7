package com.evtedex.commonlib.webstocket.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only the latest maxSize entries in insertion order; the oldest is dropped first.
 */
public class DisconnectCount<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public DisconnectCount(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

    /**
     * The oldest value kept, or null when empty.
     */
    public V getFistValue() {
        Iterator<V> it = values().iterator();
        return it.hasNext() ? it.next() : null;
    }
}
