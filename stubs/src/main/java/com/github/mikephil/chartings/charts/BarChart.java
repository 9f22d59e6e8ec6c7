// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.chartings.data.BarData;
import com.github.mikephil.chartings.data.DataSet;
import com.github.mikephil.chartings.data.Entry;

/**
 * Draws each entry as a bar rising from the bottom (from zero) to its value.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set) {
        float low = Math.min(0f, data.getYMin());
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, set.getEntryCount());
        float bottom = toPixelY(low, low);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getColor());
        for (Entry e : set.getEntries()) {
            float center = toPixelX(e.getX());
            canvas.drawRect(center - slot * 0.4f, toPixelY(e.getY(), low), center + slot * 0.4f, bottom, paint);
        }
    }
}
