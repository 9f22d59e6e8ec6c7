/*
 * Shows a PortfolioRecommend passed as "i1": its name as the page title and as text, and its
 * standard and benchmark returns as signed percentages.
 */
package com.telbenex.smart.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.telbenex.smart.R;
import com.telbenex.smart.model.PortfolioRecommend;

/**
 * A recommended portfolio ("i1", a PortfolioRecommend): its name and back-tested returns.
 */
public class PortfolioDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_detail);
        PortfolioRecommend recommend = (PortfolioRecommend) getIntent().getSerializableExtra("i1");
        if (recommend == null) {
            // Without the extra there is nothing to show, so the screen closes right away.
            finish();
            return;
        }
        // Either percentage that is null shows "--" instead of a formatted value.
        mTitleBar.setCenterTitleView(recommend.portfolioName);
        ((TextView) findViewById(R.id.portfolio_detail_name)).setText(recommend.portfolioName);
        ((TextView) findViewById(R.id.portfolio_detail_return)).setText(recommend.stdConfigPercent == null
                ? "--" : BigDecimalUtility.withSignAndPercent(recommend.stdConfigPercent));
        ((TextView) findViewById(R.id.portfolio_detail_benchmark)).setText(recommend.benchmarkPercent == null
                ? "--" : BigDecimalUtility.withSignAndPercent(recommend.benchmarkPercent));
    }
}
