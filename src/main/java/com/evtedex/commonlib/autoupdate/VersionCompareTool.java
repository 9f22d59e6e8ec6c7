package com.evtedex.commonlib.autoupdate;

import android.text.TextUtils;

/**
 * Compares dotted version names part by part as numbers ("1.10.0" > "1.9.2"; "1.2" == "1.2.0").
 */
public class VersionCompareTool {

    /**
     * -1 when version is below other, 1 when above, 0 when equal or when either is empty.
     * Non-digits in a part are ignored ("2.3.1-beta" reads as 2.3.1).
     */
    public static int compare(String version, String other) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(other)) {
            return 0;
        }
        String[] a = version.trim().split("\\.");
        String[] b = other.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? part(a[i]) : 0;
            long y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long part(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
