/*
 * Builds a result screen in code as a centred vertical column: a hidden close glyph, a title, a
 * subtitle and a full-width button, all inside density-scaled 16dp padding. Builder-style setters
 * fill the texts, reveal the glyph and store the callback, and each returns the page for chaining.
 * Both the glyph and the button route to finish, which runs the callback with the page's context
 * and then finishes the host when that context is an Activity.
 */
package com.evtedex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.evtedex.commonlib.interfaces.BI;

/**
 * A full-page result: title, subtitle and a button. The button (and the close icon, when shown)
 * runs the callback and then closes the page.
 */
public class SubmitResultPage extends LinearLayout {

    private final TextView closeView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final Button nextButton;
    private BI.ICallback<Context> callback;

    public SubmitResultPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16dp to pixels and truncates; at density 3.0 this gives 48px. The same value
        // sets the title's spacing (double above, half below) and the button's top margin.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(24);
        closeView.setVisibility(GONE);
        addView(closeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setPadding(0, padding * 2, 0, padding / 2);
        addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setGravity(Gravity.CENTER);
        addView(subTitleView);
        nextButton = new Button(context);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding * 2;
        addView(nextButton, buttonParams);
        // Method references fit OnClickListener because finish takes the clicked View.
        closeView.setOnClickListener(this::finish);
        nextButton.setOnClickListener(this::finish);
    }

    private void finish(View view) {
        // The callback is optional. It runs before the activity finishes, so it can still use that
        // context.
        if (callback != null) {
            callback.call(getContext());
        }
        // The page closes only when its context is itself an Activity; with any other context,
        // just the callback runs.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public SubmitResultPage setNavLeftIcon() {
        closeView.setVisibility(VISIBLE);
        return this;
    }

    public SubmitResultPage setCallback(BI.ICallback<Context> callback) {
        this.callback = callback;
        return this;
    }

    public SubmitResultPage setTitle(@StringRes int title) {
        titleView.setText(title);
        return this;
    }

    public SubmitResultPage setSubTitle(@StringRes int subTitle) {
        subTitleView.setText(subTitle);
        return this;
    }

    public SubmitResultPage setNextTitle(@StringRes int nextTitle) {
        nextButton.setText(nextTitle);
        return this;
    }
}
