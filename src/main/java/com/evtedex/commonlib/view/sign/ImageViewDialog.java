/*
 * Adds views to CardDialog's root from top to bottom: a bold title, a help-coloured message, a
 * 120dp frame with an image and a centred spinner over it, a divider, and a row of cancel and
 * confirm buttons. The caller fills the texts and the bitmap through the setters, sets the confirm
 * action with setPositiveClick, and toggles the spinner with the static loading method. Cancel
 * always dismisses, while confirm does nothing until a listener is set.
 */
package com.evtedex.commonlib.view.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.view.CardDialog;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.commonlib.utils.DensityUtil;

/**
 * Shows the user's stored signature under a title and a message, with a confirm button that
 * submits it and a cancel button that closes the dialog.
 */
public class ImageViewDialog extends CardDialog {
    private final TextView firstText;
    private final TextView secText;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView positiveButton;

    public ImageViewDialog(@NonNull Context context) {
        // root is inherited from CardDialog, and every view built below is added to it.
        super(context, 0.85f);
        // 20dp of side padding shared by the texts and the image frame.
        int pad = DensityUtil.dip2px(getContext(), 20);

        firstText = new TextView(context);
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        firstText.setTypeface(Typeface.DEFAULT_BOLD);
        firstText.setGravity(Gravity.CENTER);
        firstText.setTextColor(ThemeCompat.mainTextColor(context));
        // There is no bottom padding; the message below supplies its own 10dp top gap.
        firstText.setPadding(pad, pad, pad, 0);
        root.addView(firstText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        secText = new TextView(context);
        secText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secText.setTextColor(ThemeCompat.helpColor(context));
        secText.setPadding(pad, DensityUtil.dip2px(getContext(), 10), pad, 0);
        root.addView(secText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout imageFrame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image fills the frame, and FIT_CENTER scales it to fit inside while keeping its
        // aspect ratio; the spinner added next draws on top of it.
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        imageFrame.addView(progressBar, new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), 32), DensityUtil.dip2px(getContext(), 32), Gravity.CENTER));
        // The frame has a fixed 120dp height with 12dp vertical and 20dp side margins, so the
        // image area does not grow with the bitmap.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 120));
        frameParams.setMargins(pad, DensityUtil.dip2px(getContext(), 12), pad, DensityUtil.dip2px(getContext(), 12));
        root.addView(imageFrame, frameParams);

        View line = new View(context);
        // The divider colour follows ThemeCompat's white-theme check.
        line.setBackgroundColor(ContextCompat.getColor(context, ThemeCompat.isWhite() ? R.color.SC13 : R.color.SC23));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        TextView negativeButton = createButton(context, ThemeCompat.helpColor(context));
        negativeButton.setText(R.string.two_text_dialog_cancel);
        // The cancel button is a local variable, so its dismiss action cannot be replaced; only
        // the confirm button is kept for setPositiveClick.
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton = createButton(context, ContextCompat.getColor(context, R.color.SC10));
        positiveButton.setText(R.string.two_text_dialog_ok);
        // Both buttons are 50dp high and split the row evenly through weight 1.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 50), 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getContext(), 50), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the dialog's spinner; does nothing for a null dialog.
     */
    public static void loading(ImageViewDialog dialog, boolean show) {
        // Takes the dialog as an argument and skips a null one, so a caller holding an unset
        // dialog reference needs no check of its own.
        if (dialog != null) {
            dialog.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setFirstText(CharSequence text) {
        firstText.setText(text);
    }

    public void setSecText(CharSequence text) {
        secText.setText(text);
    }

    public void setImageView(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setPositiveClick(View.OnClickListener listener) {
        // Replaces any earlier confirm action; the dialog does not dismiss itself on confirm, so
        // the listener has to close it when needed.
        positiveButton.setOnClickListener(listener);
    }
}
