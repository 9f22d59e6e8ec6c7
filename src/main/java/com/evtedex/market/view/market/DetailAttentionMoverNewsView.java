/*
 * Shows a headline that fills the width next to a close label. Each click passes the current news
 * item to its own listener. setData swaps both the item and the headline. No listener fires while
 * the item is null.
 */
package com.evtedex.market.view.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.model.market.StockMoverNews;
import com.evtedex.market.R;

/**
 * The "why is it moving" news bar of the stock detail page: the headline opens the news, the
 * cross closes the bar.
 */
public class DetailAttentionMoverNewsView extends LinearLayout {

    /**
     * A single callback type serves both actions. Which action it stands for depends on the setter
     * it was registered with.
     */
    public interface OnMoverNewsListener {
        void onMoverNews(StockMoverNews news);
    }

    private final TextView titleText;
    private final TextView closeText;
    private StockMoverNews news;
    private OnMoverNewsListener closeListener;
    private OnMoverNewsListener newsListener;

    public DetailAttentionMoverNewsView(Context context) {
        this(context, null);
    }

    public DetailAttentionMoverNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the headline take the space the close label leaves. Past
        // two lines the text is cut with an ellipsis.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeText = new TextView(context);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeText.setText(R.string.detail_mover_news_close);
        // Screen readers get a description that is separate from the shown close text.
        closeText.setContentDescription(context.getString(R.string.detail_mover_news_close_desc));
        // The 8dp start padding separates the close label from the headline.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        closeText.setPadding(padding, 0, 0, 0);
        addView(closeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText.setOnClickListener(v -> {
            // Both a listener and an item are required. A tap before setData, or after
            // setData(null), does nothing.
            if (newsListener != null && news != null) {
                newsListener.onMoverNews(news);
            }
        });
        closeText.setOnClickListener(v -> {
            if (closeListener != null && news != null) {
                closeListener.onMoverNews(news);
            }
        });
    }

    public void setOnCloseClick(OnMoverNewsListener listener) {
        this.closeListener = listener;
    }

    public void setOnNewsClickListener(OnMoverNewsListener listener) {
        this.newsListener = listener;
    }

    /**
     * Passing null empties the headline and silences both clicks. The bar's visibility is not
     * changed.
     */
    public void setData(StockMoverNews news) {
        this.news = news;
        titleText.setText(news == null ? "" : news.title);
    }
}
