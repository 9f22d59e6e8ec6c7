/*
 * Shifts this layout upward with translationY so that an anchor view's bottom, plus an extra
 * margin, sits at the top of the soft keyboard. The KeyboardHeightProvider made in the constructor
 * reports the keyboard height and top to onChanged, which stores them and calls moveAboveKeyboard.
 * A window must be given through setWindow. The anchor comes from the anchor_view_id attribute or
 * from the scrollToVisible calls. The translation set by outside callers is remembered separately
 * and is restored when the keyboard hides.
 */
package com.evtedex.commonlib.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.view.KeyboardHeightProvider;

/**
 * 调用 {@link #scrollToVisible(View)} 滚动到指定 View 可见处
 */
public class KeyboardAnchorLayout extends KeyboardAutoDismissLayout implements KeyboardHeightProvider.OnKeyboardChangeListener {
    View anchorView;
    float extraHeight;
    boolean keyboardVisible = false;    //键盘是否显示
    int keyboardHeight = 0;         //键盘高度
    int keyboardTop = 0;            //键盘顶部坐标
    final int[] locationInWindow = new int[2];    //anchorView 的位置
    /**
     * Holds only values set through the public setTranslationY. Keyboard moves call super and so
     * leave it unchanged.
     */
    float lastTranslationY;
    OnKeyboardStatusChangedListener statusChangedListener;
    /**
     * Stays -1 when the layout has no anchor_view_id attribute.
     */
    private int anchorViewId = -1;

    final KeyboardHeightProvider keyboardHeightProvider;

    public KeyboardAnchorLayout(@NonNull Context context) {
        this(context, null);
    }

    public KeyboardAnchorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * {@link #anchorView} 总是比 {@link #keyboardTop} 超出 {@link #extraHeight} 指定高度
     */
    private void moveAboveKeyboard() {
        //键盘高度小于 120 视为未显示
        if (anchorView == null || keyboardHeight < 120) {
            return;
        }

        anchorView.getLocationInWindow(locationInWindow);
        //必须去除上次 getTranslationY 以获取原始的 locationInWindow[1]
        float anchorViewViewBottom = locationInWindow[1] - getTranslationY() + anchorView.getHeight();
        // Continuing that example with extraHeight 20 and keyboardTop 950: 1000 + 20 - 950 = 70,
        // so the layout moves to -70.
        float distanceToKeyboard = anchorViewViewBottom + extraHeight - keyboardTop;
        L.tv("KeyboardHeightProvider", "translationToVisible", "locationInWindow[1]: " + locationInWindow[1]
                + ", anchorView.getHeight(): " + anchorView.getHeight()
                + ", anchorViewViewBottom: " + anchorViewViewBottom
                + ", keyboardTop: " + keyboardTop
                + ", keyboardHeight: " + keyboardHeight
                + ", distanceToKeyboard: " + distanceToKeyboard
        );
        // When the anchor already clears the keyboard, the translation is left as it is.
        if (distanceToKeyboard > 0) {
            // Calls super so that lastTranslationY keeps the caller's value for later restoring.
            super.setTranslationY(-distanceToKeyboard);
            L.td("KeyboardHeightProvider", "setTranslationY", -distanceToKeyboard);
        }
    }

    @Override
    public void onChanged(int keyboardHeight, int keyboardTop, boolean shown) {
        this.keyboardVisible = shown;

        // The listener is told before the height check, so it also hears about heights treated as
        // hidden.
        if (statusChangedListener != null) {
            statusChangedListener.onChanged(this, shown);
        }

        if (keyboardHeight < 120) {
            // When the keyboard is treated as hidden, the caller's last translation is restored.
            // The stored keyboardHeight and keyboardTop keep their old values.
            super.setTranslationY(lastTranslationY);
            return;
        }
        this.keyboardHeight = keyboardHeight;
        this.keyboardTop = keyboardTop;
        moveAboveKeyboard();
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Remembered so that onChanged can return here once the keyboard hides.
        lastTranslationY = translationY;
    }

    public void setWindow(Window window) {
        keyboardHeightProvider.setWindow(window);
    }

    /**
     * 滚动到指定的 {@code anchorView} 并可见
     *
     * @param anchorView 将 {@code anchorView} 滚动到可见
     */
    public void scrollToVisible(View anchorView) {
        scrollToVisible(anchorView, 0f);
    }

    /**
     * 滚动到 {@link #anchorView} 的下一个视图并可见
     *
     * @param anchorView 将 {@code anchorView} 的下一个视图滚动到可见
     */
    public void scrollToNextVisible(View anchorView) {
        // The extra margin equals the anchor's own height, so the space one anchor-height below it
        // is also kept above the keyboard.
        scrollToVisible(anchorView, anchorView.getHeight());
    }

    /**
     * 滚动到 {@code anchorView} 的 {@code extraHeight} 距离的下一个 {@link View} 并可见
     *
     * @param extraHeight 额外往下滚动的距离
     */
    public void scrollToVisible(View anchorView, float extraHeight) {
        // Moves immediately only when a different anchor arrives while the keyboard is visible.
        // The same anchor with a new extraHeight is stored, but it takes effect on the next
        // onChanged.
        boolean needMoveAboveKeyboard = false;
        if (anchorView != this.anchorView) {
            needMoveAboveKeyboard = keyboardVisible;
        }
        this.anchorView = anchorView;
        this.extraHeight = extraHeight;
        if (needMoveAboveKeyboard) {
            moveAboveKeyboard();
        }
    }

    /**
     * 键盘显示状态改变监听
     */
    public interface OnKeyboardStatusChangedListener {
        /**
         * @param layout  对应的 {@link KeyboardAnchorLayout}
         * @param visible 键盘是否显示，显示为 {@code true}，否则为 {@code false}
         */
        void onChanged(KeyboardAnchorLayout layout, boolean visible);
    }

    public void setOnKeyboardStatusChangedListener(OnKeyboardStatusChangedListener listener) {
        this.statusChangedListener = listener;
    }

    public KeyboardAnchorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes this layout twice; it implements OnKeyboardChangeListener, so the provider's
        // onChanged calls land here.
        keyboardHeightProvider = new KeyboardHeightProvider(context, this, this);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KeyboardAnchorLayout);
        anchorViewId = array.getResourceId(R.styleable.KeyboardAnchorLayout_anchor_view_id, -1);
        if (anchorViewId != -1) {
            // During inflation, children are usually added after the constructor runs, so this
            // lookup can return null. onFinishInflate retries it.
            anchorView = findViewById(anchorViewId);
        }
        // Read in pixels, default 0.
        extraHeight = array.getDimensionPixelSize(R.styleable.KeyboardAnchorLayout_anchor_extra_height, 0);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist by now, so a lookup that failed in the constructor is retried once here.
        if (anchorView == null && anchorViewId != -1) {
            anchorView = findViewById(anchorViewId);
        }
    }

}
