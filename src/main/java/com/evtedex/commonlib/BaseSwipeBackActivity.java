/*
 * Lets a left-edge swipe slide the screen away and close it. onPostCreate moves the decor's first
 * child into a SwipeBackLayout, whose ViewDragHelper captures that child only for touches that
 * start at the left edge while enabled. On release the child settles either fully right or back to
 * zero, and computeScroll drives that animation. setSwipeBackEnable works before or after
 * onPostCreate, since the flag is stored and copied into the layout once it exists.
 */
package com.evtedex.commonlib;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

/**
 * Swipe from the left edge to close the screen. The decor's content is moved into a layout that
 * lets it be dragged to the right; released past a third of the width, the activity finishes.
 */
public class BaseSwipeBackActivity extends BaseOrderCheckActivity {

    private SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnable = true;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // With no decor child nothing is wrapped, swipeBackLayout stays null and
        // setSwipeBackEnable only keeps the flag.
        if (decor.getChildCount() == 0) return;
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(decorChild);
        // Carries over a flag set before onPostCreate ran.
        swipeBackLayout.enable = swipeBackEnable;
        decor.addView(swipeBackLayout);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) swipeBackLayout.enable = enable;
    }

    public void setEnableGesture(boolean enable) {
        setSwipeBackEnable(enable);
    }

    private class SwipeBackLayout extends FrameLayout {
        boolean enable = true;
        private final ViewDragHelper dragHelper;

        SwipeBackLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    return enable && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Keeps the content between its resting place and one full width to the right,
                    // so it never moves left of zero.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    // A non-zero range lets the helper start a horizontal drag once touch slop is
                    // passed.
                    return getWidth();
                }

                @Override
                public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                    // Example: width 1080 gives 1080 / 3 = 360, so a release at left 400 closes,
                    // while a release at 300 closes only on a fling faster than eight times the
                    // minimum velocity.
                    boolean close = releasedChild.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
                    dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                    // The content is already off screen, so the activity finishes with no
                    // transition; isFinishing stops repeat finishes from later position changes.
                    if (left >= getWidth() && !isFinishing()) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) return super.onInterceptTouchEvent(ev);
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enable) return super.onTouchEvent(event);
            dragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to the drag helper.
            return true;
        }

        @Override
        public void computeScroll() {
            // Each call moves the settling view one step; invalidating again continues until it
            // stops.
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
