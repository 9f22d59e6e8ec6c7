/*
 * Returns a new, unconfigured WebView TracingConfig.Builder for the caller to fill in.
 */
package app.tracing;

import android.webkit.TracingConfig;

public abstract class TracingConfigFactory {
    public static TracingConfig.Builder createBuilder() {
        return new TracingConfig.Builder();
    }
}
