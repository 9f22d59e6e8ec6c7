/*
 * A dialog fragment whose content is assembled in onCreateDialog from fields set beforehand
 * through the chained setters: title, message, optional TextStyle hooks and an ordered list of
 * actions. createContent builds a rounded, themed card with an optional title, the message and,
 * when there are actions, a line and a row of equal-width buttons separated by dividers. Each
 * button's colour comes from its action, and a tap goes to that action's listener with the
 * button's index, or dismisses the dialog when no listener was given. Setters called after the
 * dialog is built do not change what is on screen.
 */
package com.evtedex.commonlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog shown as a DialogFragment: optional title, message and a row of action
 * buttons. "Light" buttons are drawn in the brand colour. A button without a listener closes the
 * dialog.
 */
public class BBAEDialog extends DialogFragment {

    public interface OnActionClickListener {
        void onClick(BBAEDialog dialog, int index, View view);
    }

    public interface TextStyle {
        void apply(TextView textView);
    }

    /**
     * One button's text, optional fixed colour, light flag and listener; the order of addition
     * becomes both the on-screen order and the index passed to listeners.
     */
    private static class Action {
        final CharSequence text;
        /**
         * Boxed so null can mean no explicit colour.
         */
        final Integer color;
        final boolean light;
        final OnActionClickListener listener;

        Action(CharSequence text, Integer color, boolean light, OnActionClickListener listener) {
            this.text = text;
            this.color = color;
            this.light = light;
            this.listener = listener;
        }
    }

    private CharSequence title;
    private CharSequence message;
    private TextStyle titleStyle;
    private TextStyle messageStyle;
    /**
     * Order of addition is the left-to-right order of the buttons.
     */
    private final List<Action> actions = new ArrayList<>();

    public BBAEDialog() {
        this(true);
    }

    public BBAEDialog(boolean cancelable) {
        // False keeps the back key and outside taps from closing the dialog.
        setCancelable(cancelable);
    }

    public BBAEDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BBAEDialog setTitleStyle(TextStyle style) {
        this.titleStyle = style;
        return this;
    }

    public BBAEDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public BBAEDialog setMessageStyle(TextStyle style) {
        this.messageStyle = style;
        return this;
    }

    public BBAEDialog addActionButton(CharSequence text) {
        return addActionButton(text, null);
    }

    public BBAEDialog addActionButton(CharSequence text, OnActionClickListener listener) {
        actions.add(new Action(text, null, false, listener));
        return this;
    }

    public BBAEDialog addActionButton(CharSequence text, int color, OnActionClickListener listener) {
        // An explicit colour here overrides the light or default choice made in createContent.
        actions.add(new Action(text, color, false, listener));
        return this;
    }

    public BBAEDialog addLightActionButton(CharSequence text) {
        return addLightActionButton(text, null);
    }

    public BBAEDialog addLightActionButton(CharSequence text, OnActionClickListener listener) {
        actions.add(new Action(text, null, true, listener));
        return this;
    }

    public void show(FragmentManager manager) {
        // Fixed tag, so every dialog shown this way shares it in the FragmentManager.
        show(manager, "BBAEDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        // Requested before setContentView, which window feature requests must precede.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded card corners show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width: on a 1080px wide screen, 864px.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Built from fields that are not saved: a dialog restored after the process was killed
        // has nothing to show.
        if (savedInstanceState != null && message == null && actions.isEmpty()) {
            dismissAllowingStateLoss();
        }
        return dialog;
    }

    private View createContent(Context context) {
        int pad = DensityUtil.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeCompat.titleBackgroundColor(context));
        bg.setCornerRadius(DensityUtil.dip2px(context, 12));
        root.setBackground(bg);

        // A null or empty title adds no title view at all.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(ThemeCompat.mainTextColor(context));
            titleView.setPadding(pad, pad, pad, 0);
            titleView.setText(title);
            // Styles run after the defaults, so they can override size, colour or padding.
            if (titleStyle != null) {
                titleStyle.apply(titleView);
            }
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ThemeCompat.mainTextColor(context));
        messageView.setLineSpacing(DensityUtil.dip2px(context, 4), 1f);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setText(message);
        if (messageStyle != null) {
            messageStyle.apply(messageView);
        }
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With no actions the card ends at the message, with no line and no button row.
        if (actions.isEmpty()) {
            return root;
        }
        // One theme-dependent colour for the top line and every divider between buttons.
        int lineColor = ContextCompat.getColor(context, ThemeCompat.resources(R.color.SC13, R.color.SC23));
        View line = new View(context);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < actions.size(); i++) {
            final Action action = actions.get(i);
            final int index = i;
            // A divider goes before every button but the first: three actions give two dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(lineColor);
                row.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setText(action.text);
            // Priority: explicit colour, then the SC10 colour for light actions, then the theme's
            // help colour.
            int color;
            if (action.color != null) {
                color = action.color;
            } else if (action.light) {
                color = ContextCompat.getColor(context, R.color.SC10);
            } else {
                color = ThemeCompat.helpColor(context);
            }
            button.setTextColor(color);
            button.setBackground(ThemeCompat.getAllRippleDrawable(context));
            // A listener replaces the automatic close, so it must dismiss the dialog itself when
            // needed; index is the action's position in the order added.
            button.setOnClickListener(v -> {
                if (action.listener != null) {
                    action.listener.onClick(BBAEDialog.this, index, v);
                } else {
                    dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly; each button is 50dp tall.
            row.addView(button, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
