package app.adselection;

import android.adservices.adselection.AdSelectionConfig;

/**
 * Utility class for creating AdSelectionConfig instances.
 */
public abstract class AdSelectionConfigs {

    /**
     * Each call returns a new builder, so callers never share builder state.
     */
    public static AdSelectionConfig.Builder newBuilder() {
        // 创建并返回一个新的AdSelectionConfig.Builder实例
        return new AdSelectionConfig.Builder();
    }
}
