/*
 * start() packs the report arguments into the intent extras with ReportDetailFragment.buildArgs.
 * onCreate passes those same extras unchanged to a new ReportDetailFragment placed in
 * position_frame, so the bundle's writer and reader share one set of keys.
 */
package com.telbenex.useraccount.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.BaseActivity;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.fragment.report.v2.ReportDetailFragment;
import com.telbenex.useraccount.account.model.TimePeriods;

import java.math.BigDecimal;

/**
 * The report of a non-stock target (option, strategy) for a period.
 */
public class MainReportStockDetailActivity extends BaseActivity {

    public static void start(Context context, String symbol, String name, TimePeriods timePeriods, BigDecimal earnings,
                             BigDecimal earningsRatio, int symbolType, String instrumentId) {
        Intent intent = new Intent(context, MainReportStockDetailActivity.class);
        // Building the bundle through the fragment's own buildArgs keeps the keys matching what
        // the fragment reads; the activity never reads them itself.
        intent.putExtras(ReportDetailFragment.buildArgs(symbol, name, timePeriods, earnings, earningsRatio, symbolType, instrumentId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypositions);
        mTitleBar.setCenterTitleView(getString(R.string.trade_report_detail));
        ReportDetailFragment fragment = new ReportDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.position_frame, fragment).commit();
    }
}
