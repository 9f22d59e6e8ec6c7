/*
 * Lays out a horizontal row of equally wide text buttons, one per SelectModel, and reports each
 * tap with the item's position and model to a TopItemClickListener. Styling comes from initParam
 * and is read only when setViewTitle builds the buttons. initParam must therefore be called first,
 * and later calls do not restyle buttons that already exist. Each button gets pressed and normal
 * text colours, plus pressed and normal rounded backgrounds that share one border.
 */
package com.evtedex.commonlib.view.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commonlib.view.openaccount.model.SelectModel;

import java.util.List;

/**
 * A row of equal buttons, one per item (for example buy and sell); a tap reports the item.
 */
public class TopNavigation extends LinearLayout {

    public interface TopItemClickListener {
        void onTopItemClickListener(int position, SelectModel selectModel);
    }

    private int textColor;
    private int pressedTextColor;
    private int bgColor;
    private int pressedBgColor;
    /**
     * Used when initParam is never called; the colour, border and radius fields then stay 0.
     */
    private int textSizeSp = 16;
    private int lineColor;
    private int lineWidth;
    private int radius;
    private TopItemClickListener listener;

    public TopNavigation(Context context) {
        this(context, null);
    }

    public TopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Colours of the text and background (normal and pressed), text size in sp, and the border
     * colour, width and corner radius in px.
     */
    public void initParam(int textColor, int pressedTextColor, int bgColor, int pressedBgColor, int textSizeSp,
                          int lineColor, int lineWidth, int radius) {
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
        this.bgColor = bgColor;
        this.pressedBgColor = pressedBgColor;
        this.textSizeSp = textSizeSp;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.radius = radius;
    }

    public void setOnTopItemClickListener(TopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the buttons with one per item, in order.
     */
    public void setViewTitle(List<SelectModel> items) {
        // Old buttons are cleared first, so a null list leaves the row empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final SelectModel item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            // A null item shows an empty label but still gets a button, and it is passed to the
            // listener as null.
            button.setText(item == null ? "" : item.name);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // The pressed state is listed before the empty state set because the first matching
            // entry wins and the empty set matches every state.
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{pressedTextColor, textColor}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBgColor));
            background.addState(new int[]{}, shape(bgColor));
            button.setBackground(background);
            // The listener is read at tap time, so setOnTopItemClickListener may also be called
            // after the buttons exist.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTopItemClickListener(position, item);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                // The corner radius doubles as the gap between buttons; for example, a radius of 8
                // leaves 8px between neighbours and no gap before the first button.
                params.leftMargin = radius;
            }
            addView(button, params);
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(lineWidth, lineColor);
        return drawable;
    }
}
