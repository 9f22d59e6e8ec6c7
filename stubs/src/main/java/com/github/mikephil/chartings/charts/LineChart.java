// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.chartings.data.DataSet;
import com.github.mikephil.chartings.data.Entry;
import com.github.mikephil.chartings.data.LineData;

/**
 * Draws each data set as a line through its entries, scaled to the x and y range.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set) {
        Path path = new Path();
        float low = lowestY();
        boolean first = true;
        for (Entry e : set.getEntries()) {
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY(), low);
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
    }
}
