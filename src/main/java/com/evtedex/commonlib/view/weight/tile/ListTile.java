/*
 * Pressable list row built in code: a title that takes the spare width, right-aligned content and
 * a thin divider below. Title and content can come from layout attributes, and the setters return
 * the tile so calls can be chained.
 */
package com.evtedex.commonlib.view.weight.tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.ThemeCompat;

/**
 * A list row: title on the left, content on the right, a divider below; the whole row is pressable.
 */
public class ListTile extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final View divider;

    public ListTile(Context context) {
        this(context, null);
    }

    public ListTile(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Sixteen dp in pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.END);
        // Weight 1 with zero width gives the title all the width the content does not need, which
        // pushes the content to the right edge.
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // One pixel high whatever the screen density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Attributes exist only when the tile is inflated from XML; tiles made in code start with
        // empty texts until setContent.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListTile);
            titleView.setText(a.getString(R.styleable.ListTile_tileTitle));
            contentView.setText(a.getString(R.styleable.ListTile_tileContent));
            // Hands the TypedArray back to the system; it must not be read after this.
            a.recycle();
        }
    }

    public ListTile setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    /** Shows the content in the main text colour instead of the secondary one. */
    public ListTile toggleContentPrimary() {
        // Reads the colour from the tile's context through ThemeCompat, so it follows that
        // context's theme.
        contentView.setTextColor(ThemeCompat.mainTextColor(getContext()));
        return this;
    }

    public ListTile setDivideVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ListTile setOnPress(OnClickListener listener) {
        // Sets the listener on the tile itself, so a press anywhere in the row, divider included,
        // triggers it.
        setOnClickListener(listener);
        return this;
    }
}
