/*
 * Checks StepTradePriceView's price display and its plus and minus buttons against a step and a
 * scale, including a view that has no step set.
 */
package com.telbenex.ustrade.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The price step: plus and minus move by the step, truncate to the scale, and never go below zero.
 */
@RunWith(RobolectricTestRunner.class)
public class StepTradePriceViewTest {

    @Test
    public void stepsTruncateAndStopAtZero() {
        StepTradePriceView view = new StepTradePriceView(RuntimeEnvironment.getApplication());
        // A step of 0.05 and a scale of 2 decimals.
        view.setStep(new BigDecimal("0.05"), 2);
        // 12.349 is cut to 12.34, not rounded up to 12.35.
        view.updatePrice(new BigDecimal("12.349"));
        assertEquals("12.34", view.getEditText().getText().toString());

        view.updatePrice(new BigDecimal("1.25"));
        // 1.25 + 0.05 = 1.30, and the trailing zero stays because the scale is 2.
        view.mBtAdd.performClick();
        assertEquals("1.30", view.getEditText().getText().toString());

        view.updatePrice(new BigDecimal("0.03"));
        // 0.03 − 0.05 would be −0.02, which is held at 0.00.
        view.mBtSubtract.performClick();
        assertEquals("0.00", view.getEditText().getText().toString());
    }

    @Test
    public void withoutStepButtonsDoNothing() {
        // No setStep call, so the add button has no step to apply.
        StepTradePriceView view = new StepTradePriceView(RuntimeEnvironment.getApplication());
        view.updatePrice(new BigDecimal("2.5"));
        // Whatever text updatePrice produced is the baseline, so this test does not depend on how
        // 2.5 is formatted without a scale.
        String shown = view.getEditText().getText().toString();
        view.mBtAdd.performClick();
        assertEquals(shown, view.getEditText().getText().toString());
    }
}
