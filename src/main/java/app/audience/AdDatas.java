/*
 * Hands out a fresh platform AdData builder for ad entries.
 */
package app.audience;

import android.adservices.common.AdData;

public abstract class AdDatas {

    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }
}
