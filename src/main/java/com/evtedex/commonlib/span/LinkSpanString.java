/*
 * Builds clickable, underlined link text. The span holds a colour, text and click listener set
 * through chained setters. create wraps the text in a SpannableString that carries this span plus
 * a colour span. The TextView must be passed to linkable for taps to reach onClick.
 */
package com.evtedex.commonlib.span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.R;

public class LinkSpanString extends ClickableSpan implements ISpanString {
    /**
     * Stays 0, a fully transparent colour, unless defaultColor is called, as the three-argument
     * constructor does.
     */
    private int color;
    private CharSequence text;
    private View.OnClickListener clickListener;

    public LinkSpanString() {
    }

    public LinkSpanString(Context context, CharSequence text, View.OnClickListener listener) {
        defaultColor(context).setText(text).setOnClickListener(listener);
    }

    @Override
    public CharSequence create() {
        // Null text yields an empty string with no spans.
        if (text == null)
            return "";

        SpannableString spannableString = new SpannableString(text);
        // Both spans cover the whole text. INCLUSIVE_EXCLUSIVE extends them over text later
        // inserted at the start, but not at the end.
        spannableString.setSpan(this, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public LinkSpanString defaultColor(Context context) {
        this.color = ContextCompat.getColor(context, R.color.SC10);
        return this;
    }

    public LinkSpanString linkable(TextView textView) {
        // Without LinkMovementMethod the TextView does not dispatch touches to
        // ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null)
            clickListener.onClick(widget);
    }

    public LinkSpanString setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

    public LinkSpanString setText(CharSequence text) {
        this.text = text;
        return this;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces ClickableSpan's default link colour with the stored one and keeps the
        // underline.
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
