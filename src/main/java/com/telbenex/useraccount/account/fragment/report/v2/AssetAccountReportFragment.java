/*
 * Builds the account page of the asset report from two child fragments: the overview of the period
 * and, below it, the target distribution. onViewReady adds both children, routes touches on the
 * overview's frame to the conflict listeners, and starts the first load. Each load hands the
 * period to the overview and requests the account report; the response fills the distribution, and
 * for the page's own period also fills the overview, the year list and the stored report. Picking
 * a year requests that year's report for the distribution only. onShare captures the drawn views
 * and then opens the share page.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.extensions.ViewExt;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.market.SaveMoneyModel;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.report.v2.account.AccountOverviewReportFragment;
import com.telbenex.useraccount.account.fragment.report.v2.account.AccountTargetDistributionReportFragment;
import com.telbenex.useraccount.account.model.AccountReportModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.account.net.AccountNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of the asset report: the account overview (summary rows and pie charts) of the period,
 * and below it the target distribution (top profit and loss symbols, the years with records).
 */
public class AssetAccountReportFragment extends AbsAssetReportFragment {

    /**
     * Told whether the pager may take horizontal swipes: not while a chart is being touched.
     */
    public interface ConflictTouchListener {
        /**
         * canSwitchTab is true only for ACTION_UP or ACTION_CANCEL; a down or a move passes false,
         * so the pager holds still until the finger lifts.
         */
        void onConflictTouch(boolean canSwitchTab);
    }

    /**
     * The overview's frame. It sees every touch in it, also one a chart takes, and keeps the touch
     * so that its end arrives too.
     */
    public static class OverviewFrame extends FrameLayout {
        /**
         * Set in onViewReady and called before the children see the event; its return value is
         * ignored.
         */
        private View.OnTouchListener touchWatcher;

        public OverviewFrame(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // A watcher that is still unset only skips the notice; the event still reaches the
            // children.
            if (touchWatcher != null) {
                touchWatcher.onTouch(this, event);
            }
            super.dispatchTouchEvent(event);
            // Returning true even when no child consumed the down keeps the rest of the gesture
            // coming to this frame. Without it the up could go elsewhere, and the listeners would
            // be left with canSwitchTab false.
            return true;
        }
    }

    /**
     * Filled by addConflictTouchListener and never emptied; every touch event on the overview
     * frame calls each listener in the order it was added.
     */
    private final List<ConflictTouchListener> conflictTouchListeners = new ArrayList<>();
    /**
     * Held so that an overview created later in onViewReady gets it; setPagerController also
     * forwards it to an existing overview, so the call may come before or after the view is ready.
     */
    private AccountOverviewReportFragment.PagerController pagerController;
    private AccountOverviewReportFragment overviewFragment;
    private AccountTargetDistributionReportFragment distributionFragment;
    /**
     * Set only by a load with overview true, for the page's period, so a year pick never replaces
     * it; onShare does nothing while it is null.
     */
    private AccountReportModel.V3 report;

    public static AssetAccountReportFragment newInstance(TimePeriods timePeriods) {
        AssetAccountReportFragment fragment = new AssetAccountReportFragment();
        fragment.setArguments(buildArgs(timePeriods));
        return fragment;
    }

    public void addConflictTouchListener(ConflictTouchListener listener) {
        conflictTouchListeners.add(listener);
    }

    public void setPagerController(AccountOverviewReportFragment.PagerController pagerController) {
        this.pagerController = pagerController;
        if (overviewFragment != null) {
            overviewFragment.setPagerController(pagerController);
        }
    }

    @Override
    protected int layout() {
        return R.layout.fragment_asset_account_report;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onViewReady(View view) {
        // The children are created anew each time the view is built, and they replace whatever the
        // containers held.
        overviewFragment = new AccountOverviewReportFragment();
        overviewFragment.setPagerController(pagerController);
        // For year "2023" the fetcher loads a TYPE_CUSTOM period from "2023-01-01" to "2023-12-31"
        // with overview false, so the overview, the year list and report keep the page's period.
        distributionFragment = new AccountTargetDistributionReportFragment();
        // a year shows that year's distribution
        distributionFragment.setYearDetailFetcher(year ->
                loadDistribution(new TimePeriods(TimePeriods.TYPE_CUSTOM, year, year + "-01-01", year + "-12-31"), false));
        // commitNow adds both children before this method returns, so loadReport below and the
        // touch watcher work on fragments that are already in place.
        getChildFragmentManager().beginTransaction().replace(R.id.container_account_overview, overviewFragment)
                .replace(R.id.container_target_distribution, distributionFragment).commitNow();
        ((OverviewFrame) view.findViewById(R.id.container_account_overview)).touchWatcher = (v, event) -> {
            // Any action other than up or cancel counts as still pressed.
            boolean released = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            for (ConflictTouchListener listener : conflictTouchListeners) {
                listener.onConflictTouch(released);
            }
            // OverviewFrame ignores this result, so the watcher never takes the touch away from
            // the charts.
            return false;
        };
        // The first load; if the shared picker is attached later, its period triggers another load
        // through onForegroundDataChanged.
        loadReport();
    }

    @NonNull
    @Override
    protected FrameLayout providerAccountDatePickerLayout() {
        return findViewById(R.id.account_date_picker);
    }

    @Override
    protected void onForegroundDataChanged() {
        loadReport();
    }

    private void loadReport() {
        // Before onViewReady the overview is null, so a period change that arrives early is only
        // stored in timePeriods and loaded from onViewReady. A page whose arguments held no period
        // loads nothing until the picker supplies one.
        if (timePeriods == null || overviewFragment == null) {
            return;
        }
        // The overview is told the period before the request, so it can show it while the report
        // is in flight.
        overviewFragment.onDateChanged(timePeriods);
        loadDistribution(timePeriods, true);
    }

    /** Loads the report of the period into the distribution, and with overview into the overview too. */
    private void loadDistribution(TimePeriods periods, boolean overview) {
        // The period's type and request dates pick the report; the callback gets either a model or
        // an error.
        easyRequest(AccountNetManager.getIns().getAccountReport(periods.type,
                periods.getRequestStartDate(), periods.getRequestEndDate()), (model, e) -> {
            if (e != null) {
                // On an error both children keep what they showed before.
                ErrorUtils.showNotice(requireActivity(), e);
                return;
            }
            // The distribution is given the period of this response, so after a year pick it holds
            // that year's period rather than the page's.
            distributionFragment.setTimePeriods(periods);
            distributionFragment.onTargetDistributionChanged(model.targetDistribution);
            if (overview) {
                // Only the page's period updates the overview and the year list, and report is the
                // model that the share page receives.
                report = model;
                overviewFragment.updateView(model);
                distributionFragment.onYearListChanged(model.years);
            }
        });
    }

    @Override
    public void onShare(View view) {
        // Nothing is shared until a load for the page's period has succeeded.
        if (report == null) {
            return;
        }
        // the share page shows the overview's summary and charts and the distribution's summary as drawn now
        AssetAccountReportShareContentFragment.setBitmapCache(ViewExt.shot(overviewFragment.requireView().findViewById(R.id.summary_gaikuang)),
                overviewFragment.getOrderChartBitmap(), overviewFragment.getProfitChartBitmap(),
                overviewFragment.getLossChartBitmap(), overviewFragment.getProductChartBitmap(), distributionFragment.getShareViewBitmap());
        // The error is ignored: the share page opens either way, with SaveMoneyModel.SKIP in place
        // of a null result.
        easyRequest(ApiWrapper.getInstance().saveMoney(), (saveMoney, e) ->
                TrojanActivity.withFragment(requireActivity(), AssetAccountReportShareContentFragment.class,
                        AssetAccountReportShareContentFragment.buildArgs(report, timePeriods,
                                saveMoney == null ? SaveMoneyModel.SKIP : saveMoney)));
    }
}
