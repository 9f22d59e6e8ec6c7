/*
 * setBars keeps only bars with all four prices, and onDraw scales them: the highest High and
 * lowest Low of the kept bars span the padded height, and the padded width is cut into one equal
 * slot per bar. Both colours stay 0 until setColors is called.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtedex.commonlib.model.TimeTrendInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws candles: a wick from low to high and a body from open to close, in the up colour when the
 * close is not below the open and in the down colour otherwise. The price range fits the bars.
 */
public class CandleChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimeTrendInfo> bars = new ArrayList<>();
    private int upColor;
    private int downColor;

    public CandleChartView(Context context) {
        super(context);
    }

    public CandleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        invalidate();
    }

    /**
     * Bars missing any of Open, Close, High or Low are dropped, so getBarCount can be below the
     * size of data.
     */
    public void setBars(List<TimeTrendInfo> data) {
        bars.clear();
        for (TimeTrendInfo bar : data) {
            if (bar.Open != null && bar.Close != null && bar.High != null && bar.Low != null) {
                bars.add(bar);
            }
        }
        invalidate();
    }

    public int getBarCount() {
        return bars.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty()) {
            return;
        }
        BigDecimal max = bars.get(0).High;
        BigDecimal min = bars.get(0).Low;
        for (TimeTrendInfo bar : bars) {
            max = max.max(bar.High);
            min = min.min(bar.Low);
        }
        float range = max.subtract(min).floatValue();
        // All prices equal gives range 0; 1 keeps the division in y finite, and every bar then
        // sits at the top.
        if (range <= 0) {
            range = 1;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 300 px wide with no padding and 10 bars gives slot 30, body 18 and wick width
        // 3.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / bars.size();
        float body = Math.max(1f, slot * 0.6f);
        paint.setStrokeWidth(Math.max(1f, slot * 0.1f));
        for (int i = 0; i < bars.size(); i++) {
            TimeTrendInfo bar = bars.get(i);
            float cx = getPaddingLeft() + slot * i + slot / 2;
            paint.setColor(bar.Close.compareTo(bar.Open) >= 0 ? upColor : downColor);
            canvas.drawLine(cx, y(bar.High, max, range, height), cx, y(bar.Low, max, range, height), paint);
            float top = y(bar.Open.max(bar.Close), max, range, height);
            // At least 1 px tall, so a bar whose Open equals its Close still shows as a line.
            float bottom = Math.max(top + 1, y(bar.Open.min(bar.Close), max, range, height));
            canvas.drawRect(cx - body / 2, top, cx + body / 2, bottom, paint);
        }
    }

    /**
     * Maps max to the top padding and max minus range to the bottom: with max 110, range 10 and
     * height 200, price 105 lands 100 px below the top padding.
     */
    private float y(BigDecimal price, BigDecimal max, float range, float height) {
        return getPaddingTop() + max.subtract(price).floatValue() / range * height;
    }
}
