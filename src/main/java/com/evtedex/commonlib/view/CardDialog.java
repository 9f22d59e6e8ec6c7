/*
 * Gives subclasses a centred card dialog. The constructor builds a vertical root on a 12dp rounded
 * background in the title background colour, and subclasses add their content to root before the
 * dialog is created. onCreate then installs root as the content and sizes the window to widthShare
 * of the screen width with wrapped height. The transparent window background lets the rounded
 * corners show. createButton supplies ripple text buttons in a given colour for subclass button
 * rows.
 */
package com.evtedex.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.utils.DensityUtil;

/**
 * A centred dialog drawn on a rounded card of the title background colour, as wide as the given
 * share of the screen; subclasses add their views to {@link #root}.
 */
public abstract class CardDialog extends Dialog {
    protected final LinearLayout root;
    /**
     * A fraction of the screen width, applied unchecked in onCreate.
     */
    private final float widthShare;

    protected CardDialog(@NonNull Context context, float widthShare) {
        super(context);
        this.widthShare = widthShare;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeCompat.titleBackgroundColor(context));
        bg.setCornerRadius(DensityUtil.dip2px(getContext(), 12));
        root.setBackground(bg);
    }

    /** A text button of the dialog's button row. */
    protected TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setBackground(ThemeCompat.getAllRippleDrawable(context));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, widthShare 0.8 on a 1080px-wide display gives 864px; the int cast
            // truncates any fraction.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthShare);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
