/*
 * Builds a bottom-anchored sheet entirely in code. A vertical root holds a container of item rows
 * and, below it, a cancel row that stays hidden until setThreeTextClick fills it. setItemList
 * rebuilds the container from ItemCallBack entries, each giving a row's text and click listener,
 * and puts a 1px divider between neighbouring rows. Every row comes from createRow, so item rows
 * and the cancel row share centring, text size and theme colours. The constructor makes the window
 * transparent, pins it to the bottom and stretches it to full width.
 */
package com.evtedex.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.common.ItemCallBack;
import com.evtedex.commonlib.utils.DensityUtil;

import java.util.List;

/**
 * A bottom sheet: a list of tappable rows and, below a gap, a separate cancel row.
 */
public class BottomDialog extends Dialog {
    private final LinearLayout itemLayout;
    private final TextView threeText;

    public BottomDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The root's own colour shows only through the 8dp top margin of the cancel row, which
        // draws the gap strip between the item list and cancel.
        root.setBackgroundColor(ThemeCompat.subBackgroundColor(context));

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(ThemeCompat.titleBackgroundColor(context));
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        threeText = createRow(context);
        threeText.setVisibility(View.GONE);
        // 52dp matches the height of the item rows, so cancel lines up with them.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 52));
        cancelParams.topMargin = DensityUtil.dip2px(getContext(), 8);
        root.addView(threeText, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the views' own backgrounds are drawn,
            // edge to edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // This runs after setContentView, so the width is full and the height wraps however
            // many rows the sheet has.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItemList(List<ItemCallBack> items) {
        // Clearing first lets repeated calls replace the rows instead of appending to them; a null
        // list leaves the container empty.
        itemLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemCallBack item = items.get(i);
            // Dividers go only before the second and later rows, so 3 items give 2 dividers. They
            // use SC13 in the white theme and SC23 otherwise.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), ThemeCompat.isWhite() ? R.color.SC13 : R.color.SC23));
                itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(getContext());
            row.setText(item.text);
            // The listener is attached as given, so tapping a row closes the sheet only if that
            // listener dismisses it.
            row.setOnClickListener(item.listener);
            itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 52)));
        }
    }

    /**
     * The separate bottom row, usually cancel.
     */
    public void setThreeTextClick(CharSequence text, View.OnClickListener listener) {
        threeText.setText(text);
        threeText.setOnClickListener(listener);
        // The cancel row stays GONE until this call; calling it again replaces both the text and
        // the listener.
        threeText.setVisibility(View.VISIBLE);
    }

    private TextView createRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(ThemeCompat.mainTextColor(context));
        row.setBackgroundColor(ThemeCompat.titleBackgroundColor(context));
        return row;
    }
}
