/*
 * A full-width popup pinned to the top of an Activity window, holding an icon or spinner, a text
 * line filling the rest of the row, and a dark default background. The fluent setters for icon,
 * spin and timeout only record values that smartShow applies, so they must be called before it;
 * text and colour setters take effect at once. smartShow and dismiss share one pending dismiss
 * task posted on the layout.
 */
package com.evtedex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A tip bar across the top of the screen: message, optional icon (url) or spinner, colours, and an
 * optional timeout in milliseconds after which it hides (-1 stays until dismissed).
 */
public class TopTipPopup extends PopupWindow {
    private final Context context;
    private final LinearLayout layout;
    private final ImageView iconView;
    private final ProgressBar spinView;
    private final TextView tipsView;
    /**
     * One shared instance, so removeCallbacks can cancel a timeout posted by an earlier smartShow.
     */
    private final Runnable dismissTask = this::dismiss;
    private String icon;
    private boolean spin;
    /**
     * Only values above zero schedule a dismiss; -1, 0 or any other value up to zero leaves the
     * tip up until dismiss is called.
     */
    private int timeout = -1;

    public TopTipPopup(Context context) {
        super(context);
        this.context = context;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        spinView = new ProgressBar(context);
        tipsView = new TextView(context);
        // Twice the padding, so the icon and spinner are 24dp square.
        int iconSize = padding * 2;
        layout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        layout.addView(spinView, new LinearLayout.LayoutParams(iconSize, iconSize));
        // Zero width with weight 1 lets the text take whatever width the icon or spinner leaves.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.setMarginStart(padding / 2);
        layout.addView(tipsView, textParams);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFF333333));
        tipsView.setTextColor(0xFFFFFFFF);
    }

    public TopTipPopup setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public TopTipPopup setSpin(boolean spin) {
        this.spin = spin;
        return this;
    }

    public TopTipPopup setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public TopTipPopup setTips(String tips) {
        tipsView.setText(tips);
        return this;
    }

    public TopTipPopup setBgcolor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public TopTipPopup setTextColor(int color) {
        tipsView.setTextColor(color);
        return this;
    }

    /**
     * Shows the tip, or updates it in place when already showing, and restarts the timeout.
     */
    public void smartShow() {
        // The spinner wins over the icon: with spin set, the icon is hidden and not loaded even
        // when a url is set.
        spinView.setVisibility(spin ? View.VISIBLE : View.GONE);
        iconView.setVisibility(!spin && !TextUtils.isEmpty(icon) ? View.VISIBLE : View.GONE);
        if (!spin && !TextUtils.isEmpty(icon)) {
            Glide.with(context).load(icon).into(iconView);
        }
        // Showing needs an Activity's decor view as anchor; for any other context, or a finishing
        // Activity, nothing is shown, though a timeout is still scheduled below.
        if (!isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
        // Cancelling first makes repeated calls restart the timer rather than stack it: with
        // timeout 3000, a second call 2s after the first keeps the tip until 3s after the second.
        layout.removeCallbacks(dismissTask);
        if (timeout > 0) {
            layout.postDelayed(dismissTask, timeout);
        }
    }

    @Override
    public void dismiss() {
        // Clears a pending timeout so a later smartShow is not hidden by a stale task.
        layout.removeCallbacks(dismissTask);
        super.dismiss();
    }
}
