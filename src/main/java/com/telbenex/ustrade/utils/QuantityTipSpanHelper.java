/*
 * Turns quantity figures inside a tip text into tappable spans that report their quantity to a
 * listener. A caller builds QuantityTarget pairs with target and passes them in the order their
 * texts appear. makeQuantityTipsClickable searches for them left to right and styles each match
 * with the primary text color and no underline.
 */
package com.telbenex.ustrade.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telbenex.ustrade.R;

import java.math.BigDecimal;

/**
 * 提供[股数]可点击能力
 */
public final class QuantityTipSpanHelper {
    public interface OnQuantityClickListener {
        void onQuantityClick(@NonNull BigDecimal quantity);
    }

    @NonNull
    public static QuantityTarget target(@Nullable String text, @Nullable BigDecimal quantity) {
        return new QuantityTarget(text, quantity);
    }

    public static CharSequence makeQuantityTipsClickable(@NonNull Context context,
                                                         @Nullable CharSequence source,
                                                         @Nullable OnQuantityClickListener listener,
                                                         @NonNull QuantityTarget... targets) {
        // With nothing to match or nobody to notify, the text comes back unchanged, except that a
        // null source becomes an empty string so the result is never null.
        if (source == null || listener == null || targets.length == 0) {
            return source == null ? "" : source;
        }

        SpannableString spannable = new SpannableString(source);
        String plainText = spannable.toString();
        int color = ContextCompat.getColor(context, R.color.bbae_new_theme_text_primary);
        boolean hasSpan = false;

        // searchCursor moves past every found text, even one whose quantity is then rejected, so
        // targets match in order and a repeated text hits its next occurrence. In "Sell 10 of 10"
        // with two "10" targets, the first spans 5 to 7 and the second spans 11 to 13.
        int searchCursor = 0;
        for (QuantityTarget target : targets) {
            if (TextUtils.isEmpty(target.text)) {
                continue;
            }
            int start = plainText.indexOf(target.text, searchCursor);
            if (start < 0) {
                continue;
            }
            int end = start + target.text.length();
            searchCursor = end;
            // Zero, negative or missing quantities leave the text plain, so a tap only ever
            // reports a positive quantity.
            if (target.quantity == null || target.quantity.signum() <= 0) {
                continue;
            }

            // Copied into an effectively final local so the anonymous span can capture it.
            BigDecimal quantity = target.quantity;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onQuantityClick(quantity);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasSpan = true;
        }

        // When no span was added, the original source is returned instead of the SpannableString
        // copy.
        return hasSpan ? spannable : source;
    }

    public static final class QuantityTarget {
        private final String text;
        private final BigDecimal quantity;

        private QuantityTarget(String text, BigDecimal quantity) {
            this.text = text;
            this.quantity = quantity;
        }
    }
}
