/*
 * A ConstraintLayout that hands two framework hooks to KeyboardAutoDismissHelper. After each
 * layout pass it rebuilds this layout's entries in the shared EditText set. Before each touch is
 * dispatched, it checks whether a down event lands outside the focused field, and if so hides the
 * keyboard and clears that focus. The check never consumes the event, and normal dispatch follows.
 */
package com.evtedex.commonlib.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 用于收起 {@link android.widget.EditText} 焦点方便清除输入框的实现
 */
public class KeyboardAutoDismissConstraintLayoutLayout extends ConstraintLayout implements KeyboardAutoDismissAbility {

    public KeyboardAutoDismissConstraintLayoutLayout(@NonNull Context context) {
        this(context, null);
    }

    public KeyboardAutoDismissConstraintLayoutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardAutoDismissConstraintLayoutLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so the children are laid out and attached before they are collected.
        super.onLayout(changed, left, top, right, bottom);
        injectLayoutChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, so focus is already cleared when a tapped child
        // handles the down. The dispatch result is returned unchanged.
        injectDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }

    @Override
    public void injectDispatchTouchEvent(MotionEvent ev) {
        KeyboardAutoDismissHelper.handleTouchOutsideEditText(this, ev);
    }

    @Override
    public void injectLayoutChange() {
        KeyboardAutoDismissHelper.clearAndCollectEditTexts(this);
    }

    @Override
    public EditText findFocusedEditText() {
        return KeyboardAutoDismissHelper.findFocusedEditText(this);
    }

    @Override
    public void flatEditText(ViewGroup group) {
        // The helper recurses into nested groups by calling back into this method.
        KeyboardAutoDismissHelper.flattenEditTexts(this, group);
    }

}
