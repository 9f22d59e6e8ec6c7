/*
 * Wraps an ad selection ID and its selection config into a platform impression-report request.
 */
package app.adselection;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

/**
 * Utility class for creating ReportImpressionRequest instances.
 */
public abstract class AdSelectionRequests {

    /**
     * Both arguments go straight to the ReportImpressionRequest constructor without checks here.
     */
    public static ReportImpressionRequest createReportImpressionRequest(long adSelectionId,
                                                                        AdSelectionConfig config) {
        // 使用指定的广告选择ID和广告选择配置创建报告印象请求
        return new ReportImpressionRequest(adSelectionId, config);
    }
}
