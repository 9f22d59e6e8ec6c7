/*
 * Lays a radio group's children out in rows that wrap. onMeasure and onLayout walk the visible
 * children with the same rule: a new row starts when the next child, margins included, would pass
 * the right content edge and the current row already holds something. Measuring adds up the row
 * heights and records the widest row. Layout then places each child inside its row at its margins.
 * The two wrap rules must stay identical, or children would be placed outside the measured size.
 */
package com.evtedex.liberation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that places its buttons left to right and wraps to a new row when a row is full.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Horizontal padding is taken off the spec size. If that size is 0, as an unspecified
        // width may give, available is not positive and every child after the first gets its own
        // row.
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with available 300 and child widths 120, 120, 120: after two children x is
            // 240, and 240 + 120 = 360 > 300, so the third child starts a new row. The x > 0 guard
            // puts a child wider than the row alone on its row without first emitting an empty
            // row.
            if (x > 0 && x + w > available) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here because the loop adds a row's height only when the
        // next row starts. With no visible children the height is just the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Under EXACTLY the given size is used as is. Otherwise the width is the widest row plus
        // padding, while the height is resolved against its spec.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? maxWidth : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout works in the view's own coordinates, so the right content edge is the width minus
        // right padding. With x starting at the left padding, this test matches measure's x + w >
        // width - padding.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > getPaddingLeft() guard mirrors measure's x > 0 guard, which keeps both
            // passes wrapping at the same children.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The slot width w includes both margins, so the child is offset by its left margin,
            // and the next slot begins after its right margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
