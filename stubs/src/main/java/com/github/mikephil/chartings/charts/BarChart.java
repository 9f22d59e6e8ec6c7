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
 * Draws each entry as a bar rising from the bottom (from zero) to its value, in the entry's colour.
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
        float low = Math.min(0f, lowestY());
        float slots = getXAxis().getAxisMaximum(data.getXMax()) - getXAxis().getAxisMinimum(data.getXMin()) + 1;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / Math.max(1f, slots);
        float bottom = toPixelY(low, low);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntries().get(i);
            paint.setColor(set.getColor(i));
            float center = toPixelX(e.getX());
            canvas.drawRect(center - slot * 0.4f, toPixelY(e.getY(), low), center + slot * 0.4f, bottom, paint);
        }
    }
}
