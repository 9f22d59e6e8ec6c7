/*
 * Shows how profit and loss are spread across traded instruments: a summary view, a top-profit
 * ranking, a top-loss ranking and a child fragment for per-year breakdowns. The host pushes data
 * through onTargetDistributionChanged and onYearListChanged, and supplies the period and the year
 * fetcher through setters. Tapping a ranked item opens a detail screen for that instrument over
 * the stored period.
 */
package com.telbenex.useraccount.account.fragment.report.v2.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.activity.MainReportStockDetailActivity;
import com.telbenex.useraccount.account.fragment.report.v2.ReportDetailFragment;
import com.telbenex.useraccount.account.interfaces.ReportAccountInterface;
import com.telbenex.useraccount.account.model.TargetDistribution;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.evtedex.commonlib.extensions.ViewExt;

import java.util.List;

public class AccountTargetDistributionReportFragment extends Fragment implements ReportAccountInterface.ITargetDistribution, ReportAccountInterface.IYearList {
    private DistributionSummaryView summaryView;
    private DistributionTopView profitTopView, lossTopView;
    private AnnualDistributionFragment annualFragment;
    private TimePeriods timePeriods;
    /**
     * May be set before or after the view exists. setYearDetailFetcher forwards it to the child
     * once that exists, and onViewCreated hands over whatever was set earlier.
     */
    private ReportAccountInterface.YearDetailFetcher yearDetailFetcher;
    private TargetDistribution targetDistribution;

    /**
     * Used by both ranking views, and a null target is ignored. Stock targets open
     * ReportDetailFragment from the activity and all other targets open
     * MainReportStockDetailActivity; both receive the same symbol, earnings and period data.
     */
    private void openRankDetail(View view, TargetDistribution.Rank target, int index) {
        if (target == null)
            return;
        if (target.isStock()) {
            ReportDetailFragment.start(
                    requireActivity(),
                    target.symbol,
                    target.name,
                    timePeriods,
                    target.earnings,
                    target.earningsRatio,
                    target.symbolType,
                    target.instrumentId
            );
        } else {
            MainReportStockDetailActivity.start(
                    requireContext(),
                    target.symbol,
                    target.name,
                    timePeriods,
                    target.earnings,
                    target.earningsRatio,
                    target.symbolType,
                    target.instrumentId
            );
        }
    }

    /**
     * Captures only the summary view, not the rankings or the annual section.
     */
    public Bitmap getShareViewBitmap() {
        return ViewExt.shot(summaryView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_target_distribution_report, container, false);
    }

    /**
     * Stores the data and pushes it to the summary and both rankings. The data must be non-null,
     * and onViewCreated must already have assigned the views.
     */
    @Override
    public void onTargetDistributionChanged(TargetDistribution data) {
        targetDistribution = data;
        summaryView.onTargetDistributionChanged(data);
        profitTopView.onRankChanged(data.topProfitList);
        lossTopView.onRankChanged(data.topLossList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        summaryView = view.findViewById(R.id.distribution_summary);
        profitTopView = view.findViewById(R.id.top_profit);
        lossTopView = view.findViewById(R.id.top_loss);
        // Each view creation makes a new child fragment, gives it the fetcher stored so far and
        // swaps it into the container.
        annualFragment = new AnnualDistributionFragment();
        annualFragment.setYearDetailFetcher(yearDetailFetcher);
        getChildFragmentManager().beginTransaction().replace(R.id.container_annual_distribution, annualFragment).commit();
        profitTopView.setTitle(getString(R.string.report_top_profit));
        lossTopView.setTitle(getString(R.string.js_reportLossTop3));
        profitTopView.setOnItemClickListener(this::openRankDetail);
        lossTopView.setOnItemClickListener(this::openRankDetail);
    }

    /**
     * Forwards to the annual child, which exists only after onViewCreated.
     */
    @Override
    public void onYearListChanged(List<String> years) {
        annualFragment.onYearListChanged(years);
    }

    public void setTimePeriods(TimePeriods timePeriods) {
        this.timePeriods = timePeriods;
    }

    /**
     * Stores the fetcher for a later view creation and, if the child already exists, forwards it
     * at once so both stay in step.
     */
    public void setYearDetailFetcher(ReportAccountInterface.YearDetailFetcher yearDetailFetcher) {
        this.yearDetailFetcher = yearDetailFetcher;
        if (annualFragment != null)
            annualFragment.setYearDetailFetcher(yearDetailFetcher);
    }
}
