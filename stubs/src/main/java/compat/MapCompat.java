// Stand-in for the desugaring helper compat.MapCompat (Map.ofEntries for older Android): hands on to java.util.Map.
package compat;

import java.util.Map;

public final class MapCompat {

    private MapCompat() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> ofEntries(Map.Entry<? extends K, ? extends V>... entries) {
        return Map.ofEntries(entries);
    }
}
