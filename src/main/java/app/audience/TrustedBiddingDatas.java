package app.audience;

import android.adservices.customaudience.TrustedBiddingData;

/**
 * Utility class for creating TrustedBiddingData instances.
 */
public abstract class TrustedBiddingDatas {

    /**
     * Each call returns a new builder, so callers never share state.
     */
    public static TrustedBiddingData.Builder newBuilder() {
        // 创建并返回一个新的TrustedBiddingData.Builder实例
        return new TrustedBiddingData.Builder();
    }
}
