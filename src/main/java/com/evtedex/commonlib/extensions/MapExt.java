package com.evtedex.commonlib.extensions;

import android.os.Bundle;

import java.util.Map;

/**
 * Map helpers.
 */
public class MapExt {

    /**
     * Each entry as a string extra (null map: empty bundle; null values stay null).
     */
    public static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }
}
