/*
 * Hands out a new, empty builder for requests to join a custom audience.
 */
package app.audience;

import android.adservices.customaudience.JoinCustomAudienceRequest;

/**
 * Utility class for creating JoinCustomAudienceRequest instances.
 */
public abstract class JoinCustomAudienceRequests {

    /**
     * Each call returns its own builder, so builders are never shared.
     */
    public static JoinCustomAudienceRequest.Builder newBuilder() {
        // 创建并返回一个新的JoinCustomAudienceRequest.Builder实例
        return new JoinCustomAudienceRequest.Builder();
    }
}
