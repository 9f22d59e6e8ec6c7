/*
 * Builds a ready-to-show loading dialog entirely in code, with no layout file: a vertical, centred
 * column on a rounded, translucent dark card holds a spinner with the message text under it. The
 * dialog window is made title-less and transparent so that only the rounded card is visible. The
 * caller shows and dismisses it.
 */
package com.evtedex.commonlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {

    /**
     * A non-cancelable dialog with a spinner and the message under it. It is not shown yet.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // The padding is 16dp, converted to pixels once; half of it later separates the spinner
        // from the text.
        int pad = DeviceUtil.dip2px(16, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // 0xCC is the alpha byte, so the card is black at about 80% opacity.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DeviceUtil.dip2px(8, context));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            // Window features must be requested before content is set, so this has to stay ahead
            // of setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Without a transparent window background, the default dialog frame would show around
            // the rounded card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(layout);
        // Back presses and outside taps cannot close the dialog; only dismiss() from code ends it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
