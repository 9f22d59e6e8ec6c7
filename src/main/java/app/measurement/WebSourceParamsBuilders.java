package app.measurement;

import android.adservices.measurement.WebSourceParams;
import android.net.Uri;

/**
 * Utility class for creating web-source params instances.
 */
public abstract class WebSourceParamsBuilders {

    /**
     * The registration URI is passed to the builder constructor as given.
     */
    public static WebSourceParams.Builder newBuilder(Uri registrationUri) {
        // 创建并返回一个新的WebSourceParams.Builder实例
        return new WebSourceParams.Builder(registrationUri);
    }
}
