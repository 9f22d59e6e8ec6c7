/*
 * Checks the hot keys that TradeKeyboardManage puts on a BBAEKeyboard for a quantity field. The
 * maximum comes from the trade callback, fixed at 7 in setUp. Keys are found by their label text
 * in the keyboard's view tree and clicked.
 */
package com.telbenex.ustrade.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.view.weight.keyboard.BBAEKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * The quantity keyboard's hot keys: 100/200/500/1,000 replace the quantity, 1/2 fills half the
 * maximum rounded down, All fills the maximum.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeKeyboardManageTest {

    private BBAEKeyboard keyboard;
    private EditText quantity;
    private TradeKeyboardManage manage;

    @Before
    public void setUp() {
        // A real activity from Robolectric gives the keyboard and the EditText their context.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        keyboard = new BBAEKeyboard(activity);
        quantity = new EditText(activity);
        // The field is set up as a number field before the keyboard is shown on it.
        TradeKeyboardManage.setNumType(quantity);
        manage = new TradeKeyboardManage(activity, keyboard);
        // The maximum that 1/2 and All read. A test may replace it, as the null case does.
        manage.setTradeCallback(() -> new BigDecimal("7"));
        // Shows the full keyboard for this field, so hot key presses go into quantity.
        manage.showAllKeyboard(quantity);
    }

    @Test
    public void hotKeysFillQuantities() {
        // Half of 7 is 3.5, rounded down to 3.
        press("1/2");
        assertEquals("3", quantity.getText().toString());
        press("All");
        assertEquals("7", quantity.getText().toString());
        // A fixed amount replaces the current 7 instead of adding to it.
        press("100");
        assertEquals("100", quantity.getText().toString());
        // The key is labelled "1,000", but it writes 1000 with no separator.
        press("1,000");
        assertEquals("1000", quantity.getText().toString());
    }

    @Test
    public void withoutMaximumAllLeavesQuantityEmpty() {
        // With no maximum, All clears the field, even though it already held 5.
        manage.setTradeCallback(() -> null);
        quantity.setText("5");
        press("All");
        assertEquals("", quantity.getText().toString());
    }

    private void press(String label) {
        Button key = find(keyboard, label);
        // A missing key fails with its label, not with a NullPointerException on click.
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label. contentEquals
     * compares the characters, so styled text still matches.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
