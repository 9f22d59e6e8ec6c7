/*
 * Builds a map from exactly four key/value pairs. It wraps each pair in a SimpleEntry and passes
 * the array to MapCompat.ofEntries, which decides the map type and how duplicate keys are handled.
 */
package com.evtedex.base.livedata;

import java.util.AbstractMap;
import java.util.Map;

import compat.MapCompat;

public abstract class MapUtils {
    public static Map entriesToMap(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4) {
        return MapCompat.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(k1, v1), new AbstractMap.SimpleEntry(k2, v2), new AbstractMap.SimpleEntry(k3, v3), new AbstractMap.SimpleEntry(k4, v4)});
    }
}
