/*
 * A horizontal LinearLayout with a fixed-size DonutView on the left and a column of legend rows on
 * the right. Both read the same entries, colors, legends and selected fields. The donut draws each
 * entry's non-negative ratio as a share of their sum, going clockwise from twelve o'clock. Every
 * setter that affects the legend calls rebuildLegends, which makes no rows until a LegendInflater
 * is set. A tap on the donut sets selected from the touch angle; setEntries and hideDetail clear
 * it.
 */
package com.evtedex.chart.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.chart.legend.LegendInflater;
import com.evtedex.chart.simple.ILegendChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A donut chart with its legend beside it. Each entry is a slice sized by its ratio (0..1) and
 * carries the value its legend shows. Colors and legends pair with entries by index. Tapping a
 * slice shows its legend text in the middle until hideDetail.
 */
public class PieChart extends LinearLayout implements ILegendChart {

    /**
     * One slice: its share of the circle and the value it stands for.
     */
    public static class Entry {
        /**
         * Slices are sized by ratio over the sum of all non-negative ratios, so ratios need not
         * add up to 1. Two entries of 0.2 each get 180 degrees apiece. A negative ratio counts as
         * 0.
         */
        private final float ratio;
        /**
         * Not used for drawing; it reaches the legend through the formatter.
         */
        private final BigDecimal value;

        public Entry(float ratio, BigDecimal value) {
            this.ratio = ratio;
            this.value = value;
        }

        public float getRatio() {
            return ratio;
        }

        public BigDecimal getValue() {
            return value;
        }
    }

    public interface EntryFormatter<T extends Entry> {
        CharSequence format(T entry);
    }

    /**
     * Legend rows in one column: color dot, name, and the entry as the formatter writes it.
     */
    public static class ColumnLegendInflater<T extends Entry> implements LegendInflater {
        private final EntryFormatter<T> formatter;

        public ColumnLegendInflater(EntryFormatter<T> formatter) {
            this.formatter = formatter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View inflate(ViewGroup parent, int color, CharSequence legend, Object data) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            dot.setBackground(shape);
            // Dot size in pixels for 8 dp; the same value is used as the gap between the dot and
            // the name.
            int size = (int) (8 * context.getResources().getDisplayMetrics().density);
            LayoutParams dotParams = new LayoutParams(size, size);
            dotParams.setMarginEnd(size);
            row.addView(dot, dotParams);
            TextView name = new TextView(context);
            name.setText(legend);
            row.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView value = new TextView(context);
            // The unchecked cast lets the formatter take the entry type. data is null when there
            // are more legends than entries, so the formatter must accept null.
            value.setText(formatter.format((T) data));
            row.addView(value);
            return row;
        }
    }

    private final DonutView donutView;
    private final LinearLayout legendLayout;
    private final List<Entry> entries = new ArrayList<>();
    private final List<CharSequence> legends = new ArrayList<>();
    /**
     * When empty, colorAt gives gray for every index.
     */
    private int[] colors = new int[0];
    private LegendInflater legendInflater;
    /**
     * Kept at 1 or more by setColumn, so the row count division below never divides by zero.
     */
    private int column = 1;
    private int legendDivideVertical;
    /**
     * Index of the tapped slice, or -1 for none.
     */
    private int selected = -1;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The donut is a 120 dp square, and the legend starts one eighth of that (15 dp) to its
        // right and takes the remaining width.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        donutView = new DonutView(context);
        addView(donutView, new LayoutParams(size, size));
        legendLayout = new LinearLayout(context);
        legendLayout.setOrientation(VERTICAL);
        LayoutParams legendParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        legendParams.setMarginStart(size / 8);
        addView(legendLayout, legendParams);
    }

    public void setRootPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setLegendDivideVertical(int divide) {
        legendDivideVertical = divide;
        // Each setter rebuilds the legend rows right away, so calling them in any order ends with
        // the same rows.
        rebuildLegends();
    }

    public void setLegendInflater(LegendInflater inflater) {
        legendInflater = inflater;
        rebuildLegends();
    }

    /**
     * Legend columns; rows fill the columns left to right.
     */
    public void setColumn(int column) {
        this.column = Math.max(1, column);
        rebuildLegends();
    }

    public void setHexColors(String... hexColors) {
        colors = new int[hexColors.length];
        for (int i = 0; i < hexColors.length; i++) {
            // Color.parseColor throws IllegalArgumentException for an unreadable string, leaving
            // colors as the new array with only the earlier entries filled.
            colors[i] = Color.parseColor(hexColors[i]);
        }
        donutView.invalidate();
        rebuildLegends();
    }

    public void setLegends(CharSequence... legends) {
        setLegends(Arrays.asList(legends));
    }

    @Override
    public void setLegends(List<?> legends) {
        this.legends.clear();
        for (Object legend : legends) {
            // A null legend becomes an empty string, and any other non-text object is shown
            // through toString.
            this.legends.add(legend == null ? "" : (legend instanceof CharSequence ? (CharSequence) legend : legend.toString()));
        }
        rebuildLegends();
    }

    public void setEntries(Entry... entries) {
        setEntries(Arrays.asList(entries));
    }

    public void setEntries(List<Entry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        // The old selection may not exist among the new entries, so it is cleared.
        selected = -1;
        donutView.invalidate();
        rebuildLegends();
    }

    /**
     * Returns the internal list itself; changes made through it are not redrawn until something
     * invalidates the donut.
     */
    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Hides the tapped slice's text. The change is immediate; animate and delay are accepted for
     * callers that ask for a softer change.
     */
    public void hideDetail(boolean animate, boolean delay) {
        selected = -1;
        donutView.invalidate();
    }

    private int colorAt(int index) {
        // Colors cycle by index: with 3 colors, index 4 uses colors[1].
        return colors.length == 0 ? Color.GRAY : colors[index % colors.length];
    }

    private void rebuildLegends() {
        legendLayout.removeAllViews();
        if (legendInflater == null) {
            return;
        }
        int count = legends.size();
        // Ceiling division, then column-major fill. Five legends in 2 columns give 3 rows: row 0
        // holds legends 0 and 3, row 1 holds 1 and 4, and row 2 holds only 2.
        int rows = (count + column - 1) / column;
        for (int r = 0; r < rows; r++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int c = 0; c < column; c++) {
                int index = c * rows + r;
                if (index >= count) {
                    break;
                }
                // A legend past the end of entries gets null as its data.
                Entry entry = index < entries.size() ? entries.get(index) : null;
                View legend = legendInflater.inflate(line, colorAt(index), legends.get(index), entry);
                // Every cell has width 0 and weight 1, so the cells of a line share its width
                // equally; a shorter last line lets its cells spread wider.
                line.addView(legend, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap goes between lines only, never above the first.
            params.topMargin = r == 0 ? 0 : legendDivideVertical;
            legendLayout.addView(line, params);
        }
    }

    private class DonutView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        DonutView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The ring width is a sixth of the smaller side, and the oval is inset by half of it
            // so the stroke stays inside the view. A 360 px view gets a 60 px stroke on an oval
            // inset by 30 px.
            float stroke = Math.min(getWidth(), getHeight()) / 6f;
            paint.setStrokeWidth(stroke);
            oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
            // -90 degrees is twelve o'clock, and positive sweeps run clockwise on Android's
            // canvas.
            float start = -90f;
            float total = 0f;
            for (Entry entry : entries) {
                total += Math.max(entry.getRatio(), 0f);
            }
            // Zero or only negative ratios leave nothing to share out, so a plain light gray ring
            // is drawn instead.
            if (total <= 0f) {
                paint.setColor(Color.LTGRAY);
                canvas.drawArc(oval, 0, 360, false, paint);
                return;
            }
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.max(entries.get(i).getRatio(), 0f) / total;
                paint.setColor(colorAt(i));
                // The selected slice is drawn 1.2 times thicker to stand out.
                paint.setStrokeWidth(i == selected ? stroke * 1.2f : stroke);
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
            // The text shows only when a legend exists at the selected index. It is drawn in the
            // slice's colour, with its baseline on the centre line.
            if (selected >= 0 && selected < legends.size()) {
                textPaint.setColor(colorAt(selected));
                canvas.drawText(legends.get(selected).toString(), getWidth() / 2f, getHeight() / 2f, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Events other than UP are consumed so the UP of the gesture still reaches this view;
            // with no entries, a tap changes nothing.
            if (event.getAction() != MotionEvent.ACTION_UP || entries.isEmpty()) {
                return true;
            }
            // atan2 with y pointing down gives clockwise degrees from three o'clock, in (-180,
            // 180]. Adding 90 moves zero to twelve o'clock to match the draw start. A tap straight
            // right gives 90, straight up gives 0, and straight left gives 270.
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
            if (angle < 0) {
                angle += 360;
            }
            float total = 0f;
            for (Entry entry : entries) {
                total += Math.max(entry.getRatio(), 0f);
            }
            float start = 0f;
            // The cumulative sweeps are walked just as onDraw lays them out. A zero-ratio slice
            // can never match. The distance from the centre is not checked, so the angle alone
            // decides, and a tap that matches no slice leaves selected as it was.
            for (int i = 0; i < entries.size() && total > 0f; i++) {
                float sweep = 360f * Math.max(entries.get(i).getRatio(), 0f) / total;
                if (angle >= start && angle < start + sweep) {
                    selected = i;
                    break;
                }
                start += sweep;
            }
            invalidate();
            return true;
        }
    }
}
