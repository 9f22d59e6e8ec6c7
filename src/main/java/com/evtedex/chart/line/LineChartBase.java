/*
 * Draws a multi-series line chart directly on a View. setData stores the sets, clears any
 * highlight and computes one min/max across every set, which all y positions share. onDraw runs
 * five hooks in a fixed order, so the lines land over the fill and grid and the highlight lands on
 * top. The fill and the lines both reuse one Path filled by buildPath. x positions come from the
 * slot count (visibleCount, or the longest set) and the width. Touch maps a finger position to the
 * nearest slot and redraws the highlight.
 */
package com.evtedex.chart.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.evtedex.chart.data.ChartData;
import com.evtedex.chart.data.IChartEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: one polyline per {@link EntrySet}, its points spread evenly over the width for
 * {@link #setVisibleCount(int)} slots and scaled between the lowest and highest value of all sets.
 * Subclasses may switch off the background fill, the axis, the grid lines and the touch highlight
 * by overriding their draw hooks; the data lines are always drawn.
 *
 * @param <X> x value type
 * @param <E> entry type
 */
public class LineChartBase<X extends LineChartBase.XAxis, E extends LineChartBase.Entry> extends View {

    /**
     * Only x values implementing this get an axis label; for any other object, label() returns
     * null and nothing is drawn.
     */
    public interface XAxis {
        String getLabel();
    }

    public static class SimpleXAxis implements XAxis {
        private final String label;

        public SimpleXAxis(String label) {
            this.label = label;
        }

        @Override
        public String getLabel() {
            return label;
        }
    }

    /**
     * A null BigDecimal value leaves a gap in the line.
     */
    public static class Entry implements IChartEntry {
        private final float value;

        public Entry(double value) {
            this.value = (float) value;
        }

        public Entry(BigDecimal value) {
            // A null value becomes NaN, which computeRange and buildPath both skip.
            this.value = value == null ? Float.NaN : value.floatValue();
        }

        @Override
        public float getValue() {
            return value;
        }
    }

    public static class EntrySet<T extends Entry> {
        private final String label;
        @ColorInt
        private final int color;
        private final List<T> entries;
        /**
         * Default line width in pixels, applied to linePaint when this set is drawn.
         */
        private float strokeWidth = 2f;

        public EntrySet(String label, @ColorInt int color, List<T> entries) {
            this.label = label;
            this.color = color;
            // A null list becomes an empty one, so the set simply draws nothing.
            this.entries = entries != null ? entries : new ArrayList<>();
        }

        public String getLabel() {
            return label;
        }

        public int getColor() {
            return color;
        }

        public List<T> getEntries() {
            return entries;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Single path reused for every fill and line; each buildPath call resets it before use.
     */
    private final Path path = new Path();

    private ChartData<EntrySet> data;
    /**
     * 0 (the default) means one slot per entry of the longest set.
     */
    private int visibleCount;
    private int bottomExtraHeight;
    /**
     * -1 means no highlighted slot.
     */
    private int highlightIndex = -1;
    /**
     * Computed only in setData, so after changing a set's entries call setData again to rescale.
     */
    private float minValue;
    private float maxValue;

    public LineChartBase(Context context) {
        this(context, null);
    }

    public LineChartBase(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.parseColor("#E0E2E6"));
        textPaint.setColor(Color.parseColor("#8A8F99"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        bottomExtraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
    }

    public void setData(ChartData<EntrySet> data) {
        this.data = data;
        // The old highlighted slot may not exist in the new data, so it is cleared.
        highlightIndex = -1;
        // The range is computed before invalidate so the next draw uses the new scale.
        computeRange();
        invalidate();
    }

    public ChartData<EntrySet> getData() {
        return data;
    }

    /**
     * Number of x slots spread over the width; 0 uses the longest data set.
     */
    public void setVisibleCount(int visibleCount) {
        // No redraw is requested here. Example: with 5 slots and 3 entries, the points sit at 0,
        // w/4 and w/2, filling only the left half.
        this.visibleCount = visibleCount;
    }

    /**
     * Space under the x axis line, where the axis labels go.
     */
    public void setBottomExtraHeight(int bottomExtraHeight) {
        this.bottomExtraHeight = bottomExtraHeight;
    }

    /**
     * Y of the x axis line, which is also the bottom of the plotted area.
     */
    protected float getXAxisLineOffsetY() {
        // Example: height 300, bottom padding 10 and extra height 54 put the axis at y = 236.
        return getHeight() - getPaddingBottom() - bottomExtraHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawBackground(canvas);
        onDrawLines(canvas);
        onDrawAxis(canvas);
        onDrawEntries(canvas);
        onDrawHighlight(canvas);
    }

    /**
     * A light fill under the first data set.
     */
    protected void onDrawBackground(Canvas canvas) {
        List<EntrySet> sets = sets();
        if (sets.isEmpty() || !buildPath(sets.get(0), true)) {
            return;
        }
        fillPaint.setColor(sets.get(0).getColor());
        // The alpha is set after setColor because setColor also replaces the alpha; 32 of 255 is
        // about 12.5% opacity.
        fillPaint.setAlpha(32);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Horizontal grid lines splitting the plotted area in four.
     */
    protected void onDrawLines(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = getXAxisLineOffsetY();
        // i runs 0 to 3, so lines sit at the top and at 1/4, 1/2 and 3/4; with top 0 and bottom
        // 200 that is y = 0, 50, 100, 150. The bottom line comes from onDrawAxis.
        for (int i = 0; i < 4; i++) {
            float y = top + (bottom - top) * i / 4f;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, gridPaint);
        }
    }

    /**
     * The x axis line with the first and last x labels under it.
     */
    protected void onDrawAxis(Canvas canvas) {
        float axisY = getXAxisLineOffsetY();
        canvas.drawLine(getPaddingLeft(), axisY, getWidth() - getPaddingRight(), axisY, gridPaint);
        List<?> xValues = data != null ? data.getxValues() : null;
        if (xValues == null || xValues.isEmpty()) {
            return;
        }
        // ascent() is negative, so subtracting it puts the top of the text 4 px below the axis
        // line.
        float baseline = axisY - textPaint.ascent() + 4;
        String first = label(xValues.get(0));
        if (first != null) {
            canvas.drawText(first, getPaddingLeft(), baseline, textPaint);
        }
        if (xValues.size() > 1) {
            String last = label(xValues.get(xValues.size() - 1));
            if (last != null) {
                // The last label is right-aligned to the right padding edge by subtracting its
                // measured width.
                canvas.drawText(last, getWidth() - getPaddingRight() - textPaint.measureText(last), baseline, textPaint);
            }
        }
    }

    protected void onDrawEntries(Canvas canvas) {
        // Sets are stroked in list order, so later sets paint over earlier ones where they cross.
        for (EntrySet set : sets()) {
            if (!buildPath(set, false)) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getStrokeWidth());
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * A vertical line at the touched x slot.
     */
    protected void onDrawHighlight(Canvas canvas) {
        if (highlightIndex < 0) {
            return;
        }
        float x = xOf(highlightIndex);
        canvas.drawLine(x, getPaddingTop(), x, getXAxisLineOffsetY(), gridPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no slots the event is left to View's default handling instead of being consumed.
        int count = slotCount();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float step = step(count);
                // Rounds to the nearest slot. With a step of 100, a touch 160 px right of the left
                // padding gives 1.6, so slot 2. A step of 0 (one slot) always gives 0.
                int index = step > 0 ? Math.round((event.getX() - getPaddingLeft()) / step) : 0;
                // The index is clamped to the longest set, not the slot count, so the highlight
                // stays on a data point even when visibleCount is larger.
                highlightIndex = Math.max(0, Math.min(index, maxEntryCount() - 1));
                invalidate();
                // Consuming DOWN keeps the MOVE, UP and CANCEL events of the gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highlightIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Path of a set's valid points into {@link #path}. A line breaks at gaps; a fill bridges them
     * and is closed down to the axis. False when the set has no valid point.
     */
    @SuppressWarnings("unchecked")
    private boolean buildPath(EntrySet set, boolean closeToAxis) {
        path.reset();
        List<? extends Entry> entries = set.getEntries();
        boolean penDown = false;
        boolean any = false;
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getValue();
            // An invalid value lifts the pen for a line, so the next valid point starts a new
            // subpath. For a fill the pen stays down, and the next valid point joins across the
            // gap.
            if (Float.isNaN(value) || Float.isInfinite(value)) {
                if (!closeToAxis) {
                    penDown = false;
                }
                continue;
            }
            // x comes from the entry's index, not from the count of valid points, so gaps keep
            // later points in their own slots.
            float x = xOf(i);
            float y = yOf(value);
            if (!any) {
                firstX = x;
            }
            if (penDown) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
            }
            penDown = true;
            any = true;
            lastX = x;
        }
        if (!any) {
            return false;
        }
        // The outline is closed by dropping from the last valid point to the axis, running back to
        // the first valid x, and closing up to the first point.
        if (closeToAxis) {
            float axisY = getXAxisLineOffsetY();
            path.lineTo(lastX, axisY);
            path.lineTo(firstX, axisY);
            path.close();
        }
        return true;
    }

    private float xOf(int index) {
        return getPaddingLeft() + step(slotCount()) * index;
    }

    private float yOf(float value) {
        float top = getPaddingTop();
        float bottom = getXAxisLineOffsetY();
        // A range of 0 or less happens when all valid values are equal or none exist; every point
        // is then placed halfway up the plotted area.
        float range = maxValue - minValue;
        if (range <= 0) {
            return (top + bottom) / 2f;
        }
        // Example: min 10, max 30, top 0, bottom 200, value 25 gives 200 - 15/20 * 200 = 50.
        return bottom - (value - minValue) / range * (bottom - top);
    }

    private float step(int count) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Fewer than two slots give a step of 0, so every point sits at the left padding.
        return count > 1 ? width / (count - 1) : 0;
    }

    private int slotCount() {
        return visibleCount > 0 ? visibleCount : maxEntryCount();
    }

    private int maxEntryCount() {
        int max = 0;
        for (EntrySet set : sets()) {
            max = Math.max(max, set.getEntries().size());
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    private List<EntrySet> sets() {
        if (data == null || data.getData() == null) {
            // A fresh empty list, so callers can iterate without checking for null data.
            return new ArrayList<>();
        }
        return data.getData();
    }

    private void computeRange() {
        // Starting from the extremes lets the first valid value set both bounds. -Float.MAX_VALUE
        // is used because Float.MIN_VALUE is the smallest positive float, not the most negative.
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        for (EntrySet set : sets()) {
            for (Object o : set.getEntries()) {
                // Each entry is cast to Entry, so the sets' lists must hold Entry objects.
                float value = ((Entry) o).getValue();
                if (Float.isNaN(value) || Float.isInfinite(value)) {
                    continue;
                }
                minValue = Math.min(minValue, value);
                maxValue = Math.max(maxValue, value);
            }
        }
        // min is still above max only when no valid value was found; both become 0, which makes
        // yOf centre everything.
        if (minValue > maxValue) {
            minValue = 0;
            maxValue = 0;
        }
    }

    private static String label(Object xValue) {
        return xValue instanceof XAxis ? ((XAxis) xValue).getLabel() : null;
    }
}
