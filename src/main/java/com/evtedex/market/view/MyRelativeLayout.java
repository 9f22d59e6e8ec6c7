/*
 * Draws a crosshair overlay after the child views, so it lies on top of the chart.
 * setPositionColor supplies the box and line colours, showLine stores a point and its texts and
 * then redraws, and clearLine hides the overlay. The price box follows the horizontal line and is
 * clamped inside the view. The time box sits at the bottom and is centred under the vertical line.
 * initOver is only stored and returned, for callers to check.
 */
package com.evtedex.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds a time chart and draws the cross of a dragged position over it: a vertical and a
 * horizontal line through the point, its price boxed at the left edge in the up or down colour,
 * and its time boxed at the bottom. "Init over" is set once the chart has data to drag over.
 */
public class MyRelativeLayout extends RelativeLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The inner padding of both boxes, 3dp converted to pixels.
     */
    private final float pad;
    private int upColor;
    private int downColor;
    private boolean initOver;
    private boolean showLine;
    private float lineX;
    private float lineY;
    private String priceText;
    private String timeText;
    private boolean up;

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pad = 3 * density;
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        // The text size is 10sp in pixels, so it follows the user's font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    /**
     * helpColor is used both for the lines and for the time box's fill (see dispatchDraw).
     */
    public void setPositionColor(int upColor, int downColor, int helpColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        linePaint.setColor(helpColor);
        invalidate();
    }

    public boolean isInitOver() {
        return initOver;
    }

    /**
     * The drawing in this class never reads this flag.
     */
    public void setInitOver(boolean initOver) {
        this.initOver = initOver;
    }

    /**
     * Shows the cross at (x, y) of this layout.
     */
    public void showLine(float x, float y, String priceText, String timeText, boolean up) {
        this.lineX = x;
        this.lineY = y;
        this.priceText = priceText;
        this.timeText = timeText;
        this.up = up;
        showLine = true;
        invalidate();
    }

    public void clearLine() {
        showLine = false;
        invalidate();
    }

    /**
     * Calling super first draws the children, and the cross is then painted over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showLine) {
            return;
        }
        canvas.drawLine(lineX, 0, lineX, getHeight(), linePaint);
        canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
        float textHeight = textPaint.getTextSize();
        if (priceText != null) {
            float width = textPaint.measureText(priceText) + 2 * pad;
            // The box is centred on lineY and then clamped into the view. For example, with
            // textHeight 30, pad 9, height 300 and lineY 290: 290-15-9 = 266, which is above the
            // limit of 300-30-18 = 252, so top becomes 252. With lineY 10 the value -14 is raised
            // to 0.
            float top = Math.max(0, Math.min(lineY - textHeight / 2 - pad, getHeight() - textHeight - 2 * pad));
            boxPaint.setColor(up ? upColor : downColor);
            canvas.drawRect(0, top, width, top + textHeight + 2 * pad, boxPaint);
            // The baseline is placed at 0.85 of the text size below the padded top, so the text
            // sits inside the box rather than above it.
            canvas.drawText(priceText, pad, top + pad + textHeight * 0.85f, textPaint);
        }
        if (timeText != null) {
            float width = textPaint.measureText(timeText) + 2 * pad;
            // The box is centred on lineX and kept inside the width. For example, a 100px box at
            // lineX 380 in a 400px view gives 330, which is cut back to 300.
            float left = Math.max(0, Math.min(lineX - width / 2, getWidth() - width));
            float top = getHeight() - textHeight - 2 * pad;
            boxPaint.setColor(linePaint.getColor());
            canvas.drawRect(left, top, left + width, getHeight(), boxPaint);
            canvas.drawText(timeText, left + pad, top + pad + textHeight * 0.85f, textPaint);
        }
    }
}
