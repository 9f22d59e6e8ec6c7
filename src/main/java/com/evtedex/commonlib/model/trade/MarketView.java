/*
 * A FrameLayout that inflates view_trade_market and shows one symbol's quote in its text views.
 * Every constructor runs initViews, which looks up the child views once. setData then pulls the
 * symbol, market period, last price, change, percent change and exchange name from an
 * IMarketReader and routes them through the public setters. The "more" and "top more" rows are set
 * only by their own setters and hide themselves when given empty text.
 */
package com.evtedex.commonlib.model.trade;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.trade.reader.IMarketReader;

public class MarketView extends FrameLayout {

    private TextView stockNameView;
    private TextView stockPreView;
    private TextView priceView;
    private TextView changeValueView;
    private TextView moreView;
    private TextView topMoreView;

    public MarketView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MarketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the view. The
     * findViewById calls below must run after it; otherwise the fields stay null and the setters
     * throw.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trade_market, this);
        stockNameView = findViewById(R.id.tv_stock_name);
        stockPreView = findViewById(R.id.tv_stock_pre);
        priceView = findViewById(R.id.tv_price);
        changeValueView = findViewById(R.id.tv_change_value);
        moreView = findViewById(R.id.tv_more);
        topMoreView = findViewById(R.id.tv_more_top);


        // The change line joins several values into one string, so its text shrinks to fit,
        // between 5 and 15 sp in 1 sp steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(changeValueView, 5, 15, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * The reader must be non-null, and each value is requested with the view's Context. The change
     * line is built as change, one space, percent, two spaces, exchange, for example "+1.20 +0.85%
     * NASDAQ". The more rows are left as they were.
     */
    public void setData(IMarketReader reader) {
        setStockName(reader.getSymbol(getContext()));
        setStockPre(reader.getMarketPeriodName(getContext()));
        setStockPrice(reader.getLast(getContext()));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(reader.getChangeFromPreviousClose(getContext()));
        builder.append(" ");
        builder.append(reader.getPercentChangeFromPreviousClose(getContext()));
        builder.append("  ");
        builder.append(reader.getExchangeName(getContext()));

        setStockChangeValue(builder);

    }

    public void setStockChangeValue(CharSequence value) {
        changeValueView.setText(value);
    }

    public void setStockMore(CharSequence value) {
        // Null or empty text hides the row with GONE, which also frees its space. The old text
        // stays because setText is skipped.
        if (TextUtils.isEmpty(value)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(value);
        }

    }

    public void setStockName(CharSequence value) {
        stockNameView.setText(value);
    }

    public void setStockPre(CharSequence value) {
        // Unlike the more rows, this row's text is set even when it is hidden.
        stockPreView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        stockPreView.setText(value);
    }

    public void setStockPrice(CharSequence value) {
        priceView.setText(value);
    }

    public void setStockTopMore(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            topMoreView.setVisibility(View.GONE);
        } else {
            topMoreView.setVisibility(View.VISIBLE);
            topMoreView.setText(value);
        }
    }
}
