package com.evtedex.commonlib.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 自动让焦点在 {@link android.widget.EditText} 上的键盘失去焦点并隐藏键盘
 * <p/>
 * 类似于 {@link android.app.Activity#dispatchTouchEvent(MotionEvent)}
 * <p/>
 * 添加方式参考
 * <ul>
 *  <li>{@link KeyboardAutoDismissConstraintLayoutLayout}</li>
 *  <li>{@link KeyboardAutoDismissRelativeLayout}</li>
 *  <li>{@link KeyboardAutoDismissLinearLayout}</li>
 *  <li>{@link KeyboardAutoDismissLayout}</li>
 * </ul>
 */
public interface KeyboardAutoDismissAbility {

    /**
     * Interface fields are static and final. This one set is shared by every layout that
     * implements the interface. Each layout pass drops that layout's fields and detached ones,
     * then adds that layout's fields again. Entries are weak, so a closed screen's fields go.
     */
    Set<EditText> editTexts = Collections.newSetFromMap(new WeakHashMap<EditText, Boolean>());
    /**
     * These are scratch buffers shared by all implementers. They are rewritten on each
     * ACTION_DOWN.
     */
    int[] downLocationOnScreen = new int[2];
    Rect downLocationRect = new Rect();

    ViewGroup getRoot();

    Context getContext();

    /**
     * 从 dispatchTouchEvent 中调用
     */
    void injectDispatchTouchEvent(MotionEvent ev);

    void injectLayoutChange();

    EditText findFocusedEditText();

    void flatEditText(ViewGroup group);
}
