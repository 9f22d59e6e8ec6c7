// Stand-in for the app's renamed fork of MPAndroidChart (com.github.mikephil.chartings), a library
// no registry serves: only the members the app calls, drawing the data sets plainly.
package com.github.mikephil.chartings.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.chartings.components.XAxis;
import com.github.mikephil.chartings.components.YAxis;
import com.github.mikephil.chartings.data.ChartData;
import com.github.mikephil.chartings.data.DataSet;
import com.github.mikephil.chartings.data.Entry;

/**
 * Base of the charts: holds the data, maps entries onto the view (over the axes' fixed ranges when
 * set, else the data's) and draws the x grid lines; subclasses draw each data set.
 */
public abstract class Chart<D extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private boolean dragEnabled = true;
    protected D data;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    protected float toPixelX(float x) {
        float min = xAxis.getAxisMinimum(data.getXMin());
        float span = xAxis.getAxisMaximum(data.getXMax()) - min;
        return getPaddingLeft() + (span == 0 ? 0 : (x - min) / span) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * y as a fraction of the range from low to the y axis maximum, upwards from the bottom.
     */
    protected float toPixelY(float y, float low) {
        float span = axisLeft.getAxisMaximum(data.getYMax()) - low;
        float bottom = getHeight() - getPaddingBottom();
        return bottom - (span == 0 ? 0 : (y - low) / span) * (bottom - getPaddingTop());
    }

    /** The bottom of the y range: the y axis minimum, or the data's. */
    protected float lowestY() {
        return axisLeft.getAxisMinimum(data.getYMin());
    }

    /**
     * The entry of the first data set whose x is nearest the touched pixel x, or null without data.
     */
    public Entry getEntryByTouchPoint(float x, float y) {
        if (data == null || data.getDataSets().isEmpty()) {
            return null;
        }
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            float d = Math.abs(toPixelX(e.getX()) - x);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        return nearest;
    }

    /** Where the entry is drawn, in this view's pixels. */
    public PointF getPosition(Entry e) {
        return new PointF(toPixelX(e.getX()), toPixelY(e.getY(), lowestY()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i <= 4; i++) {
                float x = getPaddingLeft() + i * (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f;
                canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), paint);
            }
        }
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
    }

    protected abstract void drawDataSet(Canvas canvas, DataSet<? extends Entry> set);
}
