/*
 * Shows one symbol's report for a period: a header with its name, its P&L and its ratio, and below
 * it that symbol's trades. start opens the page in TrojanActivity with the bundle from buildArgs.
 * onViewReady reads the header values from that bundle and passes the same bundle to a
 * ReportStockTradingFragmentV2 child, which lists the trades.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.ReportStockTradingFragment;
import com.telbenex.useraccount.account.model.TimePeriods;

import java.math.BigDecimal;

/**
 * One symbol's report for a period: its P&L and ratio, and its trades with the type filter.
 */
public class ReportDetailFragment extends BaseRefreshFragment {

    /**
     * Takes a day picked on the chart (null clears it) and lists that day's trades only.
     */
    public interface IChartFilter<T> {
        /**
         * T is the picked item; null removes the filter.
         */
        void onChartFilter(T data);
    }

    public static Bundle buildArgs(String symbol, String name, TimePeriods timePeriods, BigDecimal earnings,
                                   BigDecimal earningsRatio, int symbolType, String instrumentId) {
        // Starting from ReportStockTradingFragment's bundle puts the symbol, type, instrument and
        // period under the keys the trades child reads, and the header keys are added next to
        // them.
        Bundle args = ReportStockTradingFragment.buildArgs(symbol, symbolType, instrumentId, timePeriods);
        args.putString("name", name);
        args.putSerializable("earnings", earnings);
        args.putSerializable("earningsRatio", earningsRatio);
        return args;
    }

    public static void start(Activity activity, String symbol, String name, TimePeriods timePeriods, BigDecimal earnings,
                             BigDecimal earningsRatio, int symbolType, String instrumentId) {
        TrojanActivity.withFragment(activity, ReportDetailFragment.class,
                buildArgs(symbol, name, timePeriods, earnings, earningsRatio, symbolType, instrumentId));
    }

    @Override
    protected int layout() {
        return R.layout.fragment_report_detail;
    }

    @Override
    protected void onViewReady(View view) {
        // With no arguments an empty bundle stands in, so the reads below get nulls or defaults
        // instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_report_detail_name)).setText(args.getString("symbol") + " " + args.getString("name", ""));
        BigDecimal earnings = (BigDecimal) args.getSerializable("earnings");
        BigDecimal ratio = (BigDecimal) args.getSerializable("earningsRatio");
        TextView pnl = view.findViewById(R.id.tv_report_detail_pnl);
        // The P&L is shown with its sign and digit grouping, and the ratio with its sign and a
        // percent, each through TradeUtils' P&L coloring.
        TradeUtils.setTextByPnlColorWithFunc(pnl, earnings, BigDecimalUtility::withSignAndSplit);
        TextView ratioText = view.findViewById(R.id.tv_report_detail_ratio);
        TradeUtils.setTextByPnlColorWithFunc(ratioText, ratio, BigDecimalUtility::withSignAndPercent);
        ReportStockTradingFragmentV2 trades = new ReportStockTradingFragmentV2();
        // The child gets the whole bundle, header keys included.
        trades.setArguments(args);
        // commit runs later on the main thread, so the trades child is added after this method
        // returns.
        getChildFragmentManager().beginTransaction().replace(R.id.container_report_trades, trades).commit();
    }
}
