/*
 * Panel that slides vertically through translationY, where 0 is fully open and its height is fully
 * closed, moved by nested vertical scrolls from children and by animations. Scrolling content up
 * first pulls a partly closed panel open, and downward overscroll left unconsumed by the child
 * pushes it closed. When a nested scroll stops, and on attach, an ObjectAnimator settles the panel
 * open or closed. The drag listener receives the translation as a fraction of height, and the
 * status listener receives OPENING, OPENED, CLOSING and CLOSED changes. The overridden
 * setTranslationY records the previous value, so each drag report can state its direction.
 */
package com.evtedex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.hjq.shape.layout.ShapeConstraintLayout;

import java.util.Arrays;

/**
 * Layout that is dragged up and down by nested vertical scrolls of its children.
 */
public class NestedDragLayout extends ShapeConstraintLayout {

    /**
     * When false, nested vertical scrolls are refused, so the panel cannot be dragged, though
     * animator still runs.
     */
    private boolean dragEnabled = true;
    private OnStatusChangeListener statusListener;
    private OnDragListener dragListener;
    /**
     * Kept so that a new animation, or the start of a drag, can pause the one still running.
     */
    private ObjectAnimator currentAnimator;
    /**
     * Translation before the latest setTranslationY call; used to skip unchanged updates and to
     * report direction.
     */
    private float lastTranslationY;
    /**
     * Starts at CLOSED and changes only through updateStatus.
     */
    @Status
    private int status = Status.CLOSED;

    public NestedDragLayout(Context context) {
        super(context);
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Progress is translation divided by height, so 300 on a 1200 px layout gives 0.25; upward is
     * true when the translation shrank since the last set.
     */
    private void notifyDrag() {
        if (dragListener != null && getTranslationY() != lastTranslationY) {
            dragListener.onDrag(getTranslationY() / getHeight(), getTranslationY() < lastTranslationY);
        }
    }

    /**
     * With no status listener set, the field itself is not updated either, so getStatus keeps its
     * old value; a status equal to the current one is not reported again.
     */
    private void updateStatus(@Status int status) {
        if (statusListener != null && this.status != status) {
            this.status = status;
            statusListener.onStatus(status);
        }
    }

    /**
     * Animates from the current translation to 0 when opening or to the height when closing. Each
     * frame reports drag progress and OPENING or CLOSING, and the end reports OPENED or CLOSED. A
     * running animation is paused, not ended, so its end callback does not fire.
     */
    public void animator(final boolean open) {
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.pause();
        }
        float from = getTranslationY();
        float to = open ? 0 : getHeight();
        // Already at the target, so nothing runs and the status is left unchanged.
        if (from == to) {
            Log.d("NestedDragLayout", "animator: IGNORED[" + from + "] == [" + to + "]");
            return;
        }
        currentAnimator = ObjectAnimator.ofFloat(this, "translationY", from, to);
        currentAnimator.addUpdateListener(animation -> {
            notifyDrag();
            updateStatus(open ? Status.OPENING : Status.CLOSING);
        });
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateStatus(open ? Status.OPENED : Status.CLOSED);
            }
        });
        currentAnimator.start();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        Log.d("NestedDragLayout", "dispatchNestedPreScroll() called with: dx = [" + dx + "], dy = [" + dy + "], consumed = [" + Arrays.toString(consumed) + "], offsetInWindow = [" + Arrays.toString(offsetInWindow) + "]");
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        Log.d("NestedDragLayout", "dispatchNestedScroll() called with: dxConsumed = [" + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = [" + dxUnconsumed + "], dyUnconsumed = [" + dyUnconsumed + "], offsetInWindow = [" + Arrays.toString(offsetInWindow) + "]");
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Status
    public int getStatus() {
        return status;
    }

    /**
     * Places the panel hidden at its closed position. After the posted layout pass, when the real
     * height is known, it resets the translation to that height, shows the panel and animates it
     * open.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTranslationY(getHeight());
        setAlpha(0);
        post(() -> {
            setTranslationY(getHeight());
            setAlpha(1);
            animator(true);
        });
    }

    protected void onDragDown() {
        notifyDrag();
        updateStatus(Status.CLOSING);
    }

    protected void onDragUp() {
        notifyDrag();
        updateStatus(Status.OPENING);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        // Takes only upward scrolls on a panel that is not fully open, capped at the remaining
        // translation: dy 50 at translation 30 moves the panel 30 and reports 30 consumed, leaving
        // 20 for the child.
        if (getTranslationY() > 0 && dy > 0) {
            float step = Math.min(dy, getTranslationY());
            consumed[1] = (int) Math.ceil(step);
            setTranslationY(getTranslationY() - step);
            onDragUp();
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A negative dyUnconsumed means the child reached its top while the finger moves down;
        // subtracting it raises the translation, capped at height, so -40 at 100 gives 140.
        if (dyUnconsumed < 0) {
            setTranslationY(Math.min(getHeight(), getTranslationY() - dyUnconsumed));
            onDragDown();
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        Log.d("NestedDragLayout", "onNestedScrollAccepted: ");
        // Pausing lets the finger take over from the current position instead of racing the settle
        // animation.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.pause();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts only a purely vertical nested scroll, and only while drag is enabled.
        return dragEnabled && ViewCompat.SCROLL_AXIS_VERTICAL == axes;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        Log.d("NestedDragLayout", "onStopNestedScroll: ");
        // Settles open when less than a third is hidden: on height 1200 the threshold is 400, so
        // translation 300 opens and 500 closes.
        animator(getTranslationY() < getHeight() / 3f);
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setOnNestedDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setTranslationY(float translationY) {
        // Records the prior value before every change, including the animator's per-frame updates,
        // which notifyDrag then compares against.
        lastTranslationY = getTranslationY();
        super.setTranslationY(translationY);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        Log.d("NestedDragLayout", "startNestedScroll() called with: axes = [" + axes + "]");
        // Applies the same rule as onStartNestedScroll when this layout starts a nested scroll
        // itself; it does not call super, so nothing is forwarded to the parent.
        return dragEnabled && ViewCompat.SCROLL_AXIS_VERTICAL == axes;
    }

    @IntDef({Status.OPENING, Status.OPENED, Status.CLOSING, Status.CLOSED})
    public @interface Status {
        int OPENING = 10;
        int OPENED = 11;
        int CLOSING = 20;
        int CLOSED = 21;
    }

    public interface OnDragListener {
        /**
         * @param progress the translation relative to the height, 0F(opened) - 1F(closed)
         * @param upward   true when moving up
         */
        void onDrag(float progress, boolean upward);
    }

    public interface OnStatusChangeListener {
        /**
         * @param status the status change to
         */
        void onStatus(@Status int status);
    }
}
