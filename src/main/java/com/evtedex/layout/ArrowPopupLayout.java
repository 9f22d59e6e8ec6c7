/*
 * Paints its own background: a rounded rectangle inset by arrowSize on the arrow's side, plus a
 * triangle that reaches the view's outer edge on that side. Padding on the same side keeps the
 * child off the arrow, so setArrowUp moves the padding while setArrowOffset only redraws.
 * super.onDraw runs last, so the content is drawn over the bubble.
 */
package com.evtedex.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A white rounded bubble around one content view, with a small arrow on its top edge (or bottom
 * edge when shown above the anchor) arrowOffset pixels from the left.
 */
public class ArrowPopupLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrowSize;
    private final float radius;
    private int arrowOffset = -1;
    private boolean arrowUp = true;

    public ArrowPopupLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp for the arrow and 6 dp for the corners, in pixels; at density 2 that is 16 px and
        // 12 px.
        arrowSize = (int) (8 * density);
        radius = 6 * density;
        paint.setColor(0xFFFFFFFF);
        // A FrameLayout skips onDraw by default, so without this the bubble would not be painted.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        removeAllViews();
        addView(view, params);
    }

    /**
     * Arrow centre from the left edge in pixels; a negative value centres it.
     */
    public void setArrowOffset(int offset) {
        arrowOffset = offset;
        invalidate();
    }

    public void setArrowUp(boolean arrowUp) {
        this.arrowUp = arrowUp;
        updatePadding();
    }

    private void updatePadding() {
        setPadding(0, arrowUp ? arrowSize : 0, 0, arrowUp ? 0 : arrowSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float top = arrowUp ? arrowSize : 0;
        float bottom = arrowUp ? h : h - arrowSize;
        canvas.drawRoundRect(new RectF(0, top, w, bottom), radius, radius, paint);
        // Clamped so the arrow's base clears the rounded corners: at width 200, arrowSize 16 and
        // radius 12 the centre is held between 28 and 172, so offset 5 draws at 28.
        float x = arrowOffset < 0 ? w / 2 : Math.max(radius + arrowSize, Math.min(arrowOffset, w - radius - arrowSize));
        path.reset();
        if (arrowUp) {
            // The base lies on the rectangle's edge and the tip is on the view's edge (y 0 going
            // up, y h going down).
            path.moveTo(x - arrowSize, top);
            path.lineTo(x, 0);
            path.lineTo(x + arrowSize, top);
        } else {
            path.moveTo(x - arrowSize, bottom);
            path.lineTo(x, h);
            path.lineTo(x + arrowSize, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
