/*
 * Line chart whose background, axis, lines and highlight layers are all off by default. Each draw
 * hook defers to LineChartBase only when its flag is set, and the setters just store the flags.
 */
package com.evtedex.chart.line;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SimpleLineChart extends LineChartBase<LineChartBase.SimpleXAxis, LineChartBase.Entry> {

    private boolean backgroundEnabled = false;
    private boolean axisEnabled = false;
    private boolean linesEnabled = false;
    private boolean highlightEnabled = false;

    public SimpleLineChart(Context context) {
        super(context);
    }

    public SimpleLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getXAxisLineOffsetY() {
        // With the axis hidden, the x-axis line offset becomes the full view height, which is the
        // bottom edge, instead of the base class offset.
        return axisEnabled ? super.getXAxisLineOffsetY() : getHeight();
    }

    @Override
    protected void onDrawAxis(Canvas canvas) {
        if (axisEnabled) super.onDrawAxis(canvas);
    }

    @Override
    protected void onDrawBackground(Canvas canvas) {
        if (backgroundEnabled) super.onDrawBackground(canvas);
    }

    @Override
    protected void onDrawHighlight(Canvas canvas) {
        if (highlightEnabled) super.onDrawHighlight(canvas);
    }

    @Override
    protected void onDrawLines(Canvas canvas) {
        if (linesEnabled) super.onDrawLines(canvas);
    }

    /**
     * The setters only store their flag, so a change appears the next time the draw hooks run.
     */
    public void setDrawAxis(boolean axisEnabled) {
        this.axisEnabled = axisEnabled;
    }

    public void setDrawBackground(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public void setDrawHighlight(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setDrawLines(boolean linesEnabled) {
        this.linesEnabled = linesEnabled;
    }
}
