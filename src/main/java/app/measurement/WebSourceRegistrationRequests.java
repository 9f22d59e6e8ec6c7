/*
 * Starts a platform builder for web-source registration from its params list and top-origin URI.
 */
package app.measurement;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Utility class for creating web-source registration request instances.
 */
public abstract class WebSourceRegistrationRequests {

    /**
     * The raw list and URI go straight to the builder constructor, and this code checks neither.
     */
    public static WebSourceRegistrationRequest.Builder newBuilder(
            List webSourceParams, Uri topOriginUri) {
        // 创建并返回一个新的WebSourceRegistrationRequest.Builder实例
        return new WebSourceRegistrationRequest.Builder(webSourceParams, topOriginUri);
    }
}
