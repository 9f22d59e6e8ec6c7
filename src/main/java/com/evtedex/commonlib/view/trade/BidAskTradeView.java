/*
 * Same two-half layout as the quote view, but it is fed bare bid and ask prices with no sizes;
 * each setBidAsk call rewrites both halves.
 */
package com.evtedex.commonlib.view.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BBEnvHelper;
import com.evtedex.commonlib.R;

import java.math.BigDecimal;

/**
 * Best bid and ask of the traded symbol.
 */
public class BidAskTradeView extends LinearLayout {

    private final TextView bidView;
    private final TextView askView;

    public BidAskTradeView(Context context) {
        this(context, null);
    }

    public BidAskTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bidView = new TextView(context);
        askView = new TextView(context);
        addView(bidView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(askView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Nulls go through the same formatter chain as real prices, so the initial text comes from
        // its "--" default result.
        setBidAsk(null, null);
    }

    public void setBidAsk(BigDecimal bid, BigDecimal ask) {
        // Each side is formatted on its own, so a null bid does not blank the ask, and the
        // reverse.
        bidView.setText(getContext().getString(R.string.trade_bid, BBEnvHelper.decimalFormatter(bid).defaultResult("--").plainString()));
        askView.setText(getContext().getString(R.string.trade_ask, BBEnvHelper.decimalFormatter(ask).defaultResult("--").plainString()));
    }
}
