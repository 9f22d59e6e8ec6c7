/*
 * Shows an account report for a chosen period as a ten-row amount summary plus four pie charts of
 * order outcomes, profit, loss and product mix. onViewCreated builds the two legend formatters,
 * shows a placeholder summary and styles each chart. The host then pushes data through updateView
 * and the selected period through onDateChanged. Most summary rows are clickable and use that
 * stored period to open transfer history or the dividend or interest lists, or they ask the host
 * pager to switch page. The chart views can also be captured as bitmaps and have their detail
 * display hidden.
 */
package com.telbenex.useraccount.account.fragment.report.v2.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.activity.DividendListActivity;
import com.telbenex.useraccount.account.activity.InterestListActivity;
import com.telbenex.useraccount.account.fragment.report.v2.SharedDatePickerView;
import com.telbenex.useraccount.account.interfaces.ReportAccountInterface;
import com.telbenex.useraccount.account.model.AccountReportModel;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.telbenex.useraccount.view.DynamicSummary;
import com.evtedex.chart.legend.LegendInflater;
import com.evtedex.chart.pie.PieChart;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.extensions.ViewExt;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.span.ForegroundColorSpanString;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.ThemeCompat;

import java.math.BigDecimal;
import java.util.Arrays;

public class AccountOverviewReportFragment extends Fragment implements ReportAccountInterface, SharedDatePickerView.OnSelectChangeListener {
    /**
     * Last period received through onDateChanged; it is null until then, and while it is null the
     * transfer-history handlers do nothing.
     */
    TimePeriods timePeriods;
    private DynamicSummary summary;
    private PieChart orderChart;
    private PieChart profitChart;
    private PieChart lossChart;
    private PieChart productChart;
    /**
     * Legend formatters shared by the charts: amountLegend for money slices (profit and loss) and
     * countLegend for count slices (orders and products). Both are created in onViewCreated before
     * any style method reads them.
     */
    private LegendInflater amountLegend;
    private LegendInflater countLegend;
    /**
     * Optional host hook for page switching, set through setPagerController and checked for null
     * before use.
     */
    PagerController pagerController;

    /**
     * Used for every value in the summary rows.
     */
    private CharSequence formatAmount(BigDecimal value) {
        return BigDecimalUtility.withSplitAndUnitBySign(value);
    }

    /**
     * Styles the loss chart. Its three legends line up by position with the stock, option and
     * other entries that bindLossChart adds, and amountLegend renders each slice's amount.
     */
    private void styleAssetChart(PieChart chart) {
        chart.setRootPadding(DeviceUtil.dip2px(8), 0, 0, 0);
        chart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryCardBackgroundColor02));
        chart.setLegendDivideVertical(0);
        chart.setLegendInflater(amountLegend);
        // 网格布局的列数
        chart.setColumn(1);
        chart.setHexColors("#6639CB", "#49A5FF", "#00875F");
        chart.setLegends(getString(R.string.record_stock), getString(R.string.option_name), getString(R.string.us_others));
    }

    /**
     * Styles the order-outcome chart. The legends follow the profit, loss, break-even order of the
     * entries from bindOrderChart, and countLegend shows each slice as an order count.
     */
    private void styleOrderChart(PieChart chart) {
        chart.setRootPadding(DeviceUtil.dip2px(8), 0, 0, 0);
        chart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryCardBackgroundColor02));
        chart.setLegendDivideVertical(0);
        chart.setLegendInflater(countLegend);
        // 网格布局的列数
        chart.setColumn(1);
        chart.setHexColors("#6639CB", "#49A5FF", "#00875F");
        chart.setLegends(Arrays.asList(
                getString(R.string.js_reportProfit),
                getString(R.string.js_reportLoss),
                getString(R.string.js_reportBreakEven)
        ));
    }

    /**
     * Four colours and four legends, in the same long-stock, short-stock, long-option,
     * short-option order that bindProductChart uses for its entries.
     */
    private void styleProductChart(PieChart chart) {
        chart.setRootPadding(DeviceUtil.dip2px(8), 0, 0, 0);
        chart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryCardBackgroundColor02));
        chart.setLegendDivideVertical(0);
        chart.setLegendInflater(countLegend);
        // 网格布局的列数
        chart.setColumn(1);
        chart.setHexColors("#6639CB", "#49A5FF", "#00875F", "#CCE06D");
        chart.setLegends(Arrays.asList(
                getString(R.string.useraccount_asset_long_stocks),
                getString(R.string.useraccount_asset_short_stocks),
                getString(R.string.useraccount_asset_long_options),
                getString(R.string.useraccount_asset_short_options)
        ));
    }

    /**
     * Same styling as styleAssetChart, applied to the profit chart, whose entries from
     * bindProfitChart are also stock, option and other amounts.
     */
    private void styleProfitChart(PieChart chart) {
        chart.setRootPadding(DeviceUtil.dip2px(8), 0, 0, 0);
        chart.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryCardBackgroundColor02));
        chart.setLegendDivideVertical(0);
        chart.setLegendInflater(amountLegend);
        // 网格布局的列数
        chart.setColumn(1);
        chart.setHexColors("#6639CB", "#49A5FF", "#00875F");
        chart.setLegends(getString(R.string.record_stock), getString(R.string.option_name), getString(R.string.us_others));
    }

    /**
     * Opens the transfer history limited to the confirmed start and end dates of the current
     * period, and does nothing until onDateChanged has supplied a period. The other
     * transfer-history handlers follow this pattern and differ only in the second argument to
     * buildAccountTransferFragmentArgs.
     */
    private void openDepositHistory(View view) {
        if (timePeriods == null)
            return;
        SchemeDispatcher.sendScheme(
                getContext(),
                SchemeDispatcher.TRANSFER_HISTORY,
                BaseIntentConstant.buildAccountTransferFragmentArgs(
                        2,
                        7,
                        timePeriods.getConfirmedStartDate(),
                        timePeriods.getConfirmedEndDate()
                )
        );
    }

    /**
     * Opens the dividend list for the current period. Unlike the transfer-history handlers it has
     * no null check and passes timePeriods as it stands.
     */
    private void openDividendList(View view) {
        DividendListActivity.start(requireContext(), timePeriods);
    }

    /**
     * Transfer history for the fee row, with the same guard and date range as openDepositHistory.
     */
    private void openFeeHistory(View view) {
        if (timePeriods == null)
            return;
        SchemeDispatcher.sendScheme(
                getContext(),
                SchemeDispatcher.TRANSFER_HISTORY,
                BaseIntentConstant.buildAccountTransferFragmentArgs(
                        2,
                        11,
                        timePeriods.getConfirmedStartDate(),
                        timePeriods.getConfirmedEndDate()
                )
        );
    }

    /**
     * Interest counterpart of openDividendList, also passing timePeriods without a check.
     */
    private void openInterestList(View view) {
        InterestListActivity.start(requireContext(), timePeriods);
    }

    /**
     * Transfer history for the catch-all row, again guarded on timePeriods.
     */
    private void openOtherHistory(View view) {
        if (timePeriods == null)
            return;
        SchemeDispatcher.sendScheme(
                getContext(),
                SchemeDispatcher.TRANSFER_HISTORY,
                BaseIntentConstant.buildAccountTransferFragmentArgs(
                        2,
                        14,
                        timePeriods.getConfirmedStartDate(),
                        timePeriods.getConfirmedEndDate()
                )
        );
    }

    /**
     * Transfer history for the reward row, guarded on timePeriods.
     */
    private void openRewardHistory(View view) {
        if (timePeriods == null)
            return;
        SchemeDispatcher.sendScheme(
                getContext(),
                SchemeDispatcher.TRANSFER_HISTORY,
                BaseIntentConstant.buildAccountTransferFragmentArgs(
                        2,
                        10,
                        timePeriods.getConfirmedStartDate(),
                        timePeriods.getConfirmedEndDate()
                )
        );
    }

    /**
     * Asks the host to show page index 1; if no PagerController is registered, the tap is ignored.
     */
    private void openTransactionPage(View view) {
        if (pagerController != null)
            pagerController.switchTo(1);
    }

    /**
     * Transfer history for the withdraw row, guarded on timePeriods.
     */
    private void openWithdrawHistory(View view) {
        if (timePeriods == null)
            return;
        SchemeDispatcher.sendScheme(
                getContext(),
                SchemeDispatcher.TRANSFER_HISTORY,
                BaseIntentConstant.buildAccountTransferFragmentArgs(
                        2,
                        8,
                        timePeriods.getConfirmedStartDate(),
                        timePeriods.getConfirmedEndDate()
                )
        );
    }

    /**
     * Each entry pairs a slice ratio with the amount the legend shows. When lossDistributionVo is
     * null the method returns before setEntries, so the chart keeps whatever it showed before.
     */
    private void bindLossChart(AccountReportModel.V3 data, PieChart chart) {
        AccountReportModel.V3.LossDistributionVo distributionVo = data.lossDistributionVo;
        if (distributionVo == null)
            return;
        chart.setEntries(
                new PieChart.Entry(toRatio(distributionVo.stockLossPercent), distributionVo.stockLoss),
                new PieChart.Entry(toRatio(distributionVo.optionLossPercent), distributionVo.optionLoss),
                new PieChart.Entry(toRatio(distributionVo.otherLossPercent), distributionVo.otherLoss)
        );
    }

    /**
     * Works like the loss chart but uses order counts as values, and passes the entries as a list
     * instead of varargs.
     */
    private void bindOrderChart(AccountReportModel.V3 data, PieChart chart) {
        AccountReportModel.V3.OrderDistribution distribution = data.orderDistribution;
        if (distribution == null)
            return;
        chart.setEntries(Arrays.asList(
                new PieChart.Entry(toRatio(distribution.profitOrderPercent), distribution.profitOrderNum),
                new PieChart.Entry(toRatio(distribution.lossOrderPercent), distribution.lossOrderNum),
                new PieChart.Entry(toRatio(distribution.breakEvenOrderPercent), distribution.breakEvenOrderNum)
        ));
    }

    /**
     * Binds into the productChart field directly instead of taking a chart argument; a null
     * productionDistributionVo leaves the chart untouched.
     */
    private void bindProductChart(AccountReportModel.V3 data) {
        AccountReportModel.V3.ProductionDistributionVo productVo = data.productionDistributionVo;
        if (productVo == null)
            return;
        productChart.setEntries(
                new PieChart.Entry(toRatio(productVo.stockLongPercent), productVo.stockLong),
                new PieChart.Entry(toRatio(productVo.stockShortPercent), productVo.stockShort),
                new PieChart.Entry(toRatio(productVo.optionLongPercent), productVo.optionLong),
                new PieChart.Entry(toRatio(productVo.optionShortPercent), productVo.optionShort)
        );
    }

    /**
     * Profit counterpart of bindLossChart, with the same null handling.
     */
    private void bindProfitChart(AccountReportModel.V3 data, PieChart chart) {
        AccountReportModel.V3.ProfitDistributionVo distributionVo = data.profitDistributionVo;
        if (distributionVo == null)
            return;
        chart.setEntries(
                new PieChart.Entry(toRatio(distributionVo.stockProfitPercent), distributionVo.stockProfit),
                new PieChart.Entry(toRatio(distributionVo.optionProfitPercent), distributionVo.optionProfit),
                new PieChart.Entry(toRatio(distributionVo.otherProfitPercent), distributionVo.otherProfit)
        );
    }

    /**
     * Converts the model's percentages into the fraction each entry receives, e.g. 37.5 becomes
     * 0.375.
     */
    private float toRatio(float percent) {
        return percent / 100f;
    }

    /**
     * Captures the chart view through ViewExt.shot. It depends on the chart that onViewCreated
     * assigns.
     */
    public Bitmap getLossChartBitmap() {
        return ViewExt.shot(lossChart);
    }

    public Bitmap getOrderChartBitmap() {
        return ViewExt.shot(orderChart);
    }

    public Bitmap getProductChartBitmap() {
        return ViewExt.shot(productChart);
    }

    public Bitmap getProfitChartBitmap() {
        return ViewExt.shot(profitChart);
    }

    /**
     * Passes the same animate and delay flags to all four charts.
     */
    public void hideDetail(boolean animate, boolean delay) {
        orderChart.hideDetail(animate, delay);
        profitChart.hideDetail(animate, delay);
        lossChart.hideDetail(animate, delay);
        productChart.hideDetail(animate, delay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_overview_report, container, false);
    }

    @Override
    public void onDateChanged(TimePeriods timePeriods) {
        this.timePeriods = timePeriods;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Amount legend: a null entry shows "--". Otherwise the value is signed and grouped, then
        // coloured by ThemeCompat.upDownColor from that same value.
        amountLegend = new PieChart.ColumnLegendInflater<>(entry -> {
            if (entry == null)
                return "--";
            CharSequence amount = BigDecimalUtility.withSignAndSplit(entry.getValue());
            int color = ThemeCompat.upDownColor(requireContext(), entry.getValue());
            return new ForegroundColorSpanString(amount, color).create();
        });
        // Count legend: a null entry shows "--". Otherwise the value is inserted as a plain string
        // into the orders format string.
        countLegend = new PieChart.ColumnLegendInflater<>(entry -> {
            if (entry == null)
                return "--";
            return S.format(R.string.useraccount_asset_format_orders, requireContext(), BigDecimalUtility.toPlainString(entry.getValue()));
        });
        summary = view.findViewById(R.id.summary_gaikuang);
        // Fills the summary from an empty report so the rows appear before real data arrives. It
        // runs right after summary is found because updateAccountSummary uses it.
        updateAccountSummary(null);
        // The legends must already exist at this point, because each style method reads
        // amountLegend or countLegend.
        orderChart = view.findViewById(R.id.pie_chart_order);
        styleOrderChart(orderChart);
        profitChart = view.findViewById(R.id.pie_chart_profit);
        styleProfitChart(profitChart);
        lossChart = view.findViewById(R.id.pie_chart_loss);
        styleAssetChart(lossChart);
        productChart = view.findViewById(R.id.pie_chart_product);
        styleProductChart(productChart);
    }

    public void setPagerController(PagerController pagerController) {
        this.pagerController = pagerController;
    }

    /**
     * A null report is replaced by a fresh V3, so the same ten rows always render in a fixed
     * order. Every row except the opening and closing net asset rows carries a click handler.
     */
    protected void updateAccountSummary(AccountReportModel.V3 reportV3) {
        if (reportV3 == null)
            reportV3 = new AccountReportModel.V3();
        summary.setData(Arrays.asList(
                new DynamicSummary.SimpleData(getString(R.string.useraccount_asset_at_beginning), formatAmount(reportV3.initialNetAsset)),
                new DynamicSummary.SimpleData(getString(R.string.useraccount_asset_at_ending), formatAmount(reportV3.finalNetAsset)),
                new DynamicSummary.SimpleData(getString(R.string.report_deposit), formatAmount(reportV3.deposit), this::openDepositHistory),
                new DynamicSummary.SimpleData(getString(R.string.myasset_withdraw), formatAmount(reportV3.withdraw), this::openWithdrawHistory),
                new DynamicSummary.SimpleData(getString(R.string.assetreport_orderpnl), formatAmount(reportV3.transaction), this::openTransactionPage),
                new DynamicSummary.SimpleData(getString(R.string.report_dividend), formatAmount(reportV3.dividend), this::openDividendList),
                new DynamicSummary.SimpleData(getString(R.string.report_interest), formatAmount(reportV3.interest), this::openInterestList),
                new DynamicSummary.SimpleData(getString(R.string.assetreport_fees), formatAmount(reportV3.fee), this::openFeeHistory),
                new DynamicSummary.SimpleData(getString(R.string.assetreport_rewards), formatAmount(reportV3.reward), this::openRewardHistory),
                new DynamicSummary.SimpleData(getString(R.string.Other), formatAmount(reportV3.others), this::openOtherHistory)
        ));
    }

    /**
     * Entry point for new report data. It relies on the views assigned in onViewCreated, so the
     * host must call it only once the view exists.
     */
    @Override
    public void updateView(AccountReportModel.V3 reportV3) {
        updateAccountSummary(reportV3);
        bindOrderChart(reportV3, orderChart);
        bindProfitChart(reportV3, profitChart);
        bindLossChart(reportV3, lossChart);
        bindProductChart(reportV3);
    }

    /**
     * Implemented by the host that owns the report pages; switchTo receives a page index, and
     * openTransactionPage calls it with 1.
     */
    public interface PagerController {
        void switchTo(int index);
    }
}
