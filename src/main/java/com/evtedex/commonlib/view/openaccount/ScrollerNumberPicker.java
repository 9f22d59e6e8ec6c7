/*
 * Wraps NumberPicker so that its values 0 to size-1 show the strings given to setData, with wheel
 * wrapping and keyboard focus turned off. A value-change listener and a scroll listener share the
 * scrolling flag. Changes made during a scroll are reported as selecting, while endSelect is
 * reported when the scroll goes idle or when a change arrives without a scroll.
 */
package com.evtedex.commonlib.view.openaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of texts. The listener hears every step while the wheel moves (selecting) and the item
 * it settles on (endSelect).
 */
public class ScrollerNumberPicker extends NumberPicker {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    private final List<String> data = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private boolean scrolling;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking focus to descendants keeps the picker's inner edit field from taking focus and
        // bringing up the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onSelectListener == null) {
                return;
            }
            if (scrolling) {
                onSelectListener.selecting(newVal, getSelectedText());
            } else {
                onSelectListener.endSelect(newVal, getSelectedText());
            }
        });
        setOnScrollListener((view, scrollState) -> {
            scrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
            if (!scrolling && onSelectListener != null) {
                onSelectListener.endSelect(getValue(), getSelectedText());
            }
        });
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // The displayed values are cleared first so that the old array never has to match the new
        // range while the min and max values change.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        // An empty list still shows one blank row, because the range 0..0 needs one displayed
        // value.
        setDisplayedValues(data.isEmpty() ? new String[]{""} : data.toArray(new String[0]));
    }

    /**
     * Selects the item at index without telling the listener.
     */
    public void setDefault(int index) {
        // Indices outside the list are ignored, and NumberPicker.setValue does not fire the
        // value-change listener.
        if (index >= 0 && index < data.size()) {
            setValue(index);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public int getSelected() {
        return getValue();
    }

    public String getSelectedText() {
        int index = getValue();
        return index >= 0 && index < data.size() ? data.get(index) : "";
    }

    public int getListSize() {
        return data.size();
    }
}
