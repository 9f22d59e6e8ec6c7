/*
 * Builds a full-screen dialog entirely in code: a vertical root holding a bold title, an
 * AgreementWebView that takes all leftover height, and a row of two equal-width outlined buttons.
 * The constructor only creates views, onCreate installs the root, and onStart loads the page given
 * through setUrl, with or without cookies depending on withCookie. setUrl must therefore be called
 * before the dialog is shown for a page to load. Both buttons dismiss by default until
 * setNegativeTextClick or setPositiveTextClick replace their listeners.
 */
package com.evtedex.commonlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.evtedex.commonlib.view.AgreementWebView;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.utils.DensityUtil;

/**
 * Full-screen dialog showing a web page (an agreement) under a title, with a negative and a
 * positive button at the bottom.
 */
public class WebViewDialog extends Dialog {
    private final boolean withCookie;
    private final LinearLayout root;
    private final TextView titleView;
    private final AgreementWebView webView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * Set by setUrl and read only in onStart; while it is null nothing is loaded.
     */
    private String url;

    /**
     * @param withCookie load the page with the app cookies and language header
     */
    public WebViewDialog(@NonNull Context context, boolean withCookie, int themeResId) {
        super(context, themeResId);
        this.withCookie = withCookie;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeCompat.titleBackgroundColor(context));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ThemeCompat.mainTextColor(context));
        titleView.setPadding(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 14));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new AgreementWebView(context);
        // A height of 0 with weight 1 lets the web view fill whatever height the title and the
        // button row leave.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 10));
        negativeButton = createButton(context, ThemeCompat.mainTextColor(context));
        positiveButton = createButton(context, ContextCompat.getColor(context, R.color.SC10));
        // Both buttons have zero width and weight 1, so they split the row evenly; only the
        // negative button's 12dp right margin keeps a gap between them.
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 44), 1f);
        negativeParams.rightMargin = DensityUtil.dip2px(getContext(), 12);
        buttons.addView(negativeButton, negativeParams);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 44), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is installed, so this
        // call comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window itself to full screen so that the root's MATCH_PARENT children
            // fill the display.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips loading when the web view already reports a url, so showing the dialog again does
        // not reload a page it already has.
        if (url != null && webView.getUrl() == null) {
            if (withCookie) {
                webView.loadWebUrlWithCookie(url, null);
            } else {
                webView.loadWebUrl(url, null);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNegativeTextClick(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        // A null listener restores the default dismiss action rather than leaving the button with
        // no click action.
        negativeButton.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    public void setPositiveTextClick(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    /**
     * Builds a centred text button whose outline (1px stroke, 6dp corners) uses the same colour as
     * its text.
     */
    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil.dip2px(getContext(), 6));
        bg.setStroke(1, color);
        button.setBackground(bg);
        return button;
    }
}
