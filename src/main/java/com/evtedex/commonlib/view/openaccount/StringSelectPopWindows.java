/*
 * Builds a full-width popup in code, with a row of cancel and ok buttons above a
 * ScrollerNumberPicker filled with the given texts. Ok reports the wheel's index and text to the
 * InterfaceString callback and then closes; cancel only closes. setSelectionIndex preselects a row
 * through the picker's setDefault.
 */
package com.evtedex.commonlib.view.openaccount;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtedex.commonlib.R;

import java.util.List;

/**
 * Bottom popup with one wheel of texts; ok reports the picked index and text.
 */
public class StringSelectPopWindows extends PopupWindow {
    private final ScrollerNumberPicker picker;

    public StringSelectPopWindows(Activity activity, List<String> items, InterfaceString callback) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.cancel);
        Button ok = new Button(activity);
        ok.setText(R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        picker = new ScrollerNumberPicker(activity);
        picker.setData(items);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            // An empty list shows one blank row, so this size check keeps ok from reporting index
            // 0 with an empty text.
            if (callback != null && picker.getListSize() > 0) {
                callback.selected(picker.getSelected(), picker.getSelectedText());
            }
            dismiss();
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as back, and the transparent
        // background drawable lets touches outside it close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Preselects an item; an index outside the list is ignored.
     */
    public void setSelectionIndex(int index) {
        picker.setDefault(index);
    }
}
