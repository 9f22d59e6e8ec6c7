package com.telbenex.useraccount.account.interfaces;

import com.telbenex.useraccount.account.model.AccountReportModel;
import com.telbenex.useraccount.account.model.TargetDistribution;

import java.util.List;

/**
 * Parts of the account report page that take the loaded report.
 */
public interface ReportAccountInterface {

    void updateView(AccountReportModel.V3 reportV3);

    interface ITargetDistribution {
        void onTargetDistributionChanged(TargetDistribution data);
    }

    interface IYearList {
        void onYearListChanged(List<String> years);
    }

    /**
     * Loads the report of one year for the yearly breakdown.
     */
    interface YearDetailFetcher {
        void fetch(String year);
    }
}
