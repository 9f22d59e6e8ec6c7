/*
 * Hands out a new, empty builder for requests to leave a custom audience.
 */
package app.audience;

import android.adservices.customaudience.LeaveCustomAudienceRequest;

/**
 * Utility class for creating LeaveCustomAudienceRequest instances.
 */
public abstract class LeaveCustomAudienceRequests {

    /**
     * Each call returns its own builder, so separate requests never share state.
     */
    public static LeaveCustomAudienceRequest.Builder newBuilder() {
        // 创建并返回一个新的LeaveCustomAudienceRequest.Builder实例
        return new LeaveCustomAudienceRequest.Builder();
    }
}
