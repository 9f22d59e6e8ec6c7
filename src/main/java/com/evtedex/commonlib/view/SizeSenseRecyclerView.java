/*
 * Subclasses RecyclerView without adding behaviour. Its three constructors forward to the matching
 * RecyclerView ones, so it can be built in code or inflated from layout XML, with or without a
 * default style attribute.
 */
package com.evtedex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the watchlist page.
 */
public class SizeSenseRecyclerView extends RecyclerView {

    public SizeSenseRecyclerView(Context context) {
        super(context);
    }

    public SizeSenseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeSenseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
