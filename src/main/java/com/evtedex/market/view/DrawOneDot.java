package com.evtedex.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks the latest point of a time chart: a dot with a faint ring around it. Lies over the line
 * chart with the same bounds, so the chart's pixel positions apply unchanged.
 */
public class DrawOneDot extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean shown;
    private float dotX;
    private float dotY;
    private int color;

    public DrawOneDot(Context context) {
        this(context, null);
    }

    public DrawOneDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void showDot(float x, float y, int color) {
        this.dotX = x;
        this.dotY = y;
        this.color = color;
        shown = true;
        invalidate();
    }

    public void hideDot() {
        shown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(0x40);
        canvas.drawCircle(dotX, dotY, radius * 2, paint);
        paint.setAlpha(0xFF);
        canvas.drawCircle(dotX, dotY, radius, paint);
    }
}
