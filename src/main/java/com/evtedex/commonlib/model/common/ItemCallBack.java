package com.evtedex.commonlib.model.common;

import android.view.View;

/**
 * One row of a bottom sheet: the text shown and what a tap does.
 */
public class ItemCallBack {
    public String text;
    public View.OnClickListener listener;

    public ItemCallBack(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
