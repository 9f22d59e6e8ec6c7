package app.measurement;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

/**
 * Utility class for creating web-trigger params instances.
 */
public abstract class WebTriggerParamsBuilders {

    /**
     * The registration URI is passed to the builder constructor as given.
     */
    public static WebTriggerParams.Builder newBuilder(Uri registrationUri) {
        // 创建并返回一个新的WebTriggerParams.Builder实例
        return new WebTriggerParams.Builder(registrationUri);
    }
}
