/*
 * Checks that makeQuantityTipsClickable turns each target's text in a tip into a ClickableSpan
 * that hands the target's value to the callback. Both "100" targets share the same text, so the
 * spans' positions and the values they pass show that targets are matched left to right.
 */
package com.telbenex.ustrade.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Buying-power tips: each quantity text becomes a tappable span that applies its quantity, matched
 * in order; a quantity of zero or less stays plain.
 */
@RunWith(RobolectricTestRunner.class)
public class QuantityTipSpanHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void quantitiesBecomeTappableInOrderAndZeroStaysPlain() {
        // Collects the values the spans pass to the callback, in click order.
        List<BigDecimal> applied = new ArrayList<>();
        // The first "100" is found at index 8. The second search resumes after it and finds the
        // "100" at index 30, so the two targets apply 100 and 200. The "0" target's value is zero,
        // so it gets no span.
        CharSequence tip = QuantityTipSpanHelper.makeQuantityTipsClickable(context,
                "Can buy 100 shares with cash, 100 with margin, 0 short",
                applied::add,
                QuantityTipSpanHelper.target("100", new BigDecimal("100")),
                QuantityTipSpanHelper.target("100", new BigDecimal("200")),
                QuantityTipSpanHelper.target("0", BigDecimal.ZERO));
        Spanned spanned = (Spanned) tip;
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Two spans, because the zero target stays plain text.
        assertEquals(2, spans.length);
        assertEquals(8, spanned.getSpanStart(spans[0]));
        assertEquals(30, spanned.getSpanStart(spans[1]));
        for (ClickableSpan span : spans) {
            // Clicking each span calls applied::add with its target's value.
            span.onClick(new View(context));
        }
        assertEquals(2, applied.size());
        assertEquals(new BigDecimal("100"), applied.get(0));
        assertEquals(new BigDecimal("200"), applied.get(1));
    }
}
