/*
 * Two equal-width halves show one quote's bid and ask levels. The constructor fills both once with
 * no quote, and each later setData call rewrites both halves from the given QuoteInfo.
 */
package com.evtedex.commonlib.view.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.trade.QuoteInfo;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * Best bid and ask of a detail screen, each with its size: "Bid 12.30 x 200".
 */
public class AskTradeView extends LinearLayout {

    private final TextView bidView;
    private final TextView askView;

    public AskTradeView(Context context) {
        this(context, null);
    }

    public AskTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bidView = new TextView(context);
        askView = new TextView(context);
        addView(bidView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(askView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Passing null fills both halves right away through the same path as later updates, so the
        // view never starts with empty text.
        setData(null);
    }

    /**
     * A null quoteInfo is handled field by field: every price and size is passed to level as null
     * instead of the update being skipped.
     */
    public void setData(QuoteInfo quoteInfo) {
        bidView.setText(getContext().getString(R.string.trade_bid,
                level(quoteInfo == null ? null : quoteInfo.bidPrice, quoteInfo == null ? null : quoteInfo.bidSize)));
        askView.setText(getContext().getString(R.string.trade_ask,
                level(quoteInfo == null ? null : quoteInfo.askPrice, quoteInfo == null ? null : quoteInfo.askSize)));
    }

    /**
     * Builds one side. The price goes through the formatter with "--" as its default result, and "
     * x " plus the plain size is added only when size is non-null, so a missing size leaves just
     * the price text.
     */
    private static String level(BigDecimal price, BigDecimal size) {
        String text = BBEnvHelper.decimalFormatter(price).defaultResult("--").plainString();
        return size == null ? text : text + " x " + BigDecimalUtility.toPlainString(size);
    }
}
