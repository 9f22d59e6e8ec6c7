/*
 * Shows two totals in a layout inflated into this view: the summed earnings of the top-profit list
 * and of the top-loss list. onTargetDistributionChanged computes both sums with sum and shows each
 * with its sign and digit grouping.
 */
package com.telbenex.useraccount.account.fragment.report.v2.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.utils.trade.TradeUtils;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.TargetDistribution;

import java.math.BigDecimal;
import java.util.List;

/**
 * The sums of the top profits and of the top losses.
 */
public class DistributionSummaryView extends LinearLayout {

    private final TextView profitText;
    private final TextView lossText;

    public DistributionSummaryView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view, so both text fields are found on it right away.
     */
    public DistributionSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_distribution_summary, this);
        profitText = findViewById(R.id.tv_distribution_profit);
        lossText = findViewById(R.id.tv_distribution_loss);
    }

    public void onTargetDistributionChanged(TargetDistribution data) {
        // A null distribution shows zero for both totals.
        TradeUtils.setTextByPnlColorWithFunc(profitText, sum(data == null ? null : data.topProfitList), BigDecimalUtility::withSignAndSplit);
        TradeUtils.setTextByPnlColorWithFunc(lossText, sum(data == null ? null : data.topLossList), BigDecimalUtility::withSignAndSplit);
    }

    /**
     * Null ranks and null earnings are skipped, and a null or empty list gives ZERO. For earnings
     * 120.5, null and -3 the sum is 117.5.
     */
    private static BigDecimal sum(List<TargetDistribution.Rank> ranks) {
        BigDecimal total = BigDecimal.ZERO;
        if (ranks != null) {
            for (TargetDistribution.Rank rank : ranks) {
                if (rank != null && rank.earnings != null) {
                    total = total.add(rank.earnings);
                }
            }
        }
        return total;
    }
}
