/*
 * Starts a platform builder for web-trigger registration from its params list and destination URI.
 */
package app.measurement;

import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Utility class for creating web-trigger registration request instances.
 */
public abstract class WebTriggerRegistrationRequests {

    /**
     * The raw list and destination go straight to the builder constructor, and this code checks
     * neither.
     */
    public static WebTriggerRegistrationRequest.Builder newBuilder(
            List webTriggerParams, Uri destination) {
        // 创建并返回一个新的WebTriggerRegistrationRequest.Builder实例
        return new WebTriggerRegistrationRequest.Builder(webTriggerParams, destination);
    }
}
