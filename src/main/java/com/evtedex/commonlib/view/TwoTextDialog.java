/*
 * A card dialog whose content is built in the constructor: a hidden title, a scrolling message, a
 * divider line and a two-button row, all added to the card's root. Setters then change text,
 * gravity, colours and listeners in place, and setShowOneButton or setNewShowOneButton collapse
 * the row to the positive button alone. Both buttons start out dismissing the dialog, and passing
 * a null listener restores that.
 */
package com.evtedex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.utils.DensityUtil;

/**
 * A centred text dialog: an optional title, a message and one or two buttons (negative on the
 * left, positive on the right). A button without its own listener just closes the dialog.
 */
public class TwoTextDialog extends CardDialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final View buttonDivider;

    public TwoTextDialog(@NonNull Context context) {
        super(context, 0.8f);
        boolean white = ThemeCompat.isWhite();
        int pad = DensityUtil.dip2px(getContext(), 20);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ThemeCompat.mainTextColor(context));
        titleView.setPadding(pad, pad, pad, 0);
        // Starts hidden so a dialog without a title has no empty gap; setTitle shows it for
        // non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ThemeCompat.mainTextColor(context));
        messageView.setLineSpacing(DensityUtil.dip2px(getContext(), 4), 1f);
        messageView.setPadding(pad, pad, pad, pad);
        // Makes link spans in the message text clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        scroll.addView(messageView);
        // Height 0 with weight 1 gives the message the height the root leaves after the title and
        // buttons, and the ScrollView scrolls text longer than that.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        root.addView(scroll, scrollParams);

        // One colour per theme, shared by the horizontal line and the divider between the buttons.
        int lineColor = ContextCompat.getColor(context, white ? R.color.SC13 : R.color.SC23);
        View line = new View(context);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = createButton(context, ThemeCompat.helpColor(context));
        negativeButton.setText(R.string.two_text_dialog_cancel);
        positiveButton = createButton(context, ContextCompat.getColor(context, R.color.SC10));
        positiveButton.setText(R.string.two_text_dialog_ok);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(lineColor);
        // Both buttons are 50dp tall with weight 1, so they split the row evenly around the 1px
        // divider.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 50), 1f));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 50), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Default handlers only; setPositiveClick and setNegativeClick replace them, and a
        // replacement listener must dismiss the dialog itself if it should close.
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton.setOnClickListener(v -> dismiss());
    }

    /**
     * A dialog with the message and a single OK button; it still has to be shown.
     */
    public static TwoTextDialog showMessage(Activity activity, CharSequence message) {
        TwoTextDialog dialog = new TwoTextDialog(activity);
        dialog.setFirstText(message);
        // The listener dismisses explicitly because any non-null listener replaces the default
        // close.
        dialog.setShowOneButton(activity.getString(R.string.two_text_dialog_ok), v -> dialog.dismiss());
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null and empty titles both hide the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setFirstText(CharSequence text) {
        messageView.setText(text);
    }

    public void setFirstText(CharSequence text, int gravity) {
        setFirstText(text);
        setFirstTextGravity(gravity);
    }

    public void setFirstTextGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Replaces both buttons with one, in the negative button's colour.
     */
    public void setShowOneButton(CharSequence text, View.OnClickListener listener) {
        // The colour passed here is the theme's main text colour.
        showOne(text, listener, ThemeCompat.mainTextColor(getContext()));
    }

    /**
     * Replaces both buttons with one, in the brand colour.
     */
    public void setNewShowOneButton(CharSequence text, View.OnClickListener listener) {
        // Same single-button layout as setShowOneButton, differing only in the SC10 colour.
        showOne(text, listener, ContextCompat.getColor(getContext(), R.color.SC10));
    }

    private void showOne(CharSequence text, View.OnClickListener listener, int color) {
        // Hiding the negative button and divider leaves the weighted positive button the whole row
        // width.
        negativeButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setTextColor(color);
        setPositiveTextClick(text, listener);
    }

    public void setPositiveTextClick(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        setPositiveClick(listener);
    }

    public void setNegativeTextClick(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        setNegativeClick(listener);
    }

    public void setPositiveClick(View.OnClickListener listener) {
        // Null falls back to closing the dialog, so the button is never left without a handler.
        positiveButton.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    public void setNegativeClick(View.OnClickListener listener) {
        // Same null fallback as the positive button.
        negativeButton.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setNegativeButtonClolr(int color) {
        negativeButton.setTextColor(color);
    }
}
