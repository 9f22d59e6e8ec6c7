/*
 * Builds a vertical dialog in which the message and two option rows start hidden, followed by an
 * always-visible cancel row that dismisses. The private constructor fixes the order once: message,
 * option one, option two, cancel. create is the only way in. optionOne, optionTwo and setFirstText
 * each fill and reveal one part and return the dialog for chaining. Option listeners are attached
 * as given, so an option closes the dialog only if its listener does.
 */
package com.evtedex.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * A dialog with a message and up to two option buttons above a cancel button.
 */
public class ThreeOptionDialog extends Dialog {

    private final LinearLayout rootLayout;
    private final TextView firstText;
    private final TextView optionOneView;
    private final TextView optionTwoView;

    public static ThreeOptionDialog create(Context context) {
        return new ThreeOptionDialog(context);
    }

    private ThreeOptionDialog(Context context) {
        super(context);
        // 16dp converted to pixels and truncated. It pads the dialog and the message, and half of
        // it pads each button top and bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(padding, padding, padding, padding);
        firstText = new TextView(context);
        firstText.setVisibility(View.GONE);
        firstText.setPadding(0, 0, 0, padding);
        rootLayout.addView(firstText);
        optionOneView = addButton(context, padding);
        optionTwoView = addButton(context, padding);
        TextView cancel = addButton(context, padding);
        cancel.setText(android.R.string.cancel);
        // addButton hides every button it makes, so cancel must be made visible again here.
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setPadding(0, padding / 2, 0, padding / 2);
        button.setVisibility(View.GONE);
        // Buttons are added in call order, which sets the on-screen order: option one, option two,
        // then cancel.
        rootLayout.addView(button);
        return button;
    }

    public ThreeOptionDialog optionOne(@StringRes int text, View.OnClickListener listener) {
        return option(optionOneView, text, listener);
    }

    public ThreeOptionDialog optionTwo(@StringRes int text, View.OnClickListener listener) {
        return option(optionTwoView, text, listener);
    }

    /**
     * Shared by both options; calling it again for the same row replaces the text and the
     * listener.
     */
    private ThreeOptionDialog option(TextView view, int text, View.OnClickListener listener) {
        view.setText(text);
        view.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The message above the options, at most maxLines lines.
     */
    public ThreeOptionDialog setFirstText(CharSequence text, int maxLines) {
        firstText.setText(text);
        // Caps the message's height at maxLines lines; no ellipsis is set.
        firstText.setMaxLines(maxLines);
        firstText.setVisibility(View.VISIBLE);
        return this;
    }
}
