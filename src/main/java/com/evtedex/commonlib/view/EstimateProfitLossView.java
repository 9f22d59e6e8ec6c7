/*
 * Shows a spread's estimated outcome as one line of text. setData formats a SpreadRatioRspModel's
 * maximum gain, maximum loss and break-even through the trade_spread_estimate string, passing each
 * value through BigDecimalUtility.ToDecimal3.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.SpreadRatioRspModel;
import com.evtedex.commonlib.utils.BigDecimalUtility;

/**
 * Estimated profit and loss of a spread: the maximum gain, the maximum loss and the break-even.
 */
public class EstimateProfitLossView extends LinearLayout {

    private final TextView textView;

    public EstimateProfitLossView(Context context) {
        this(context, null);
    }

    public EstimateProfitLossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView);
    }

    public void setData(SpreadRatioRspModel model) {
        // A null model clears the text, so figures from an earlier spread do not linger.
        if (model == null) {
            textView.setText("");
            return;
        }
        textView.setText(getContext().getString(R.string.trade_spread_estimate,
                BigDecimalUtility.ToDecimal3(model.maxGain),
                BigDecimalUtility.ToDecimal3(model.maxLoss),
                BigDecimalUtility.ToDecimal3(model.breakEven)));
    }
}
