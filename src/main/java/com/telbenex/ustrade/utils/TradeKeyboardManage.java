/*
 * Drives a custom in-app number keyboard for an EditText and fills quantities from hotkeys. The
 * constructor registers two hotkey sets on the keyboard and sets this object as the click
 * listener. Each show method first records the target EditText, which onText, delete and the
 * hotkeys then edit. The all and half hotkeys call fillQuantity, which reads the maximum from an
 * ITradeCallback set through setTradeCallback and acts only on fields tagged by setNumType.
 */
package com.telbenex.ustrade.utils;

import android.widget.EditText;

import com.telbenex.ustrade.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.BigDecimalUtility;
import com.evtedex.commonlib.view.weight.keyboard.BBAEKeyboard;
import com.evtedex.commonlib.view.weight.keyboard.HotKeyModel;
import com.evtedex.commonlib.view.weight.keyboard.KeyboardClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TradeKeyboardManage implements KeyboardClickListener {

    private EditText editText;
    private final BBAEKeyboard keyboard;
    private final String allPositionAndNumKey = "allPositionAndNum";
    private final String allKey = "all";
    private final String allIntegerKey = "allInteger";
    private static final DecimalFormat integerFormat = new BigDecimalUtility.BBAEDecimalFormat("###########");
    /**
     * Supplies the maximum quantity for the all and half hotkeys; while it is null, those hotkeys
     * change nothing.
     */
    private ITradeCallback tradeCallback;

    public interface ITradeCallback{
        BigDecimal getMaxPosition();
    }

    public TradeKeyboardManage(BaseActivity activity, BBAEKeyboard keyboard) {
        // The set shown by showAllPositionAndNumKeyboard holds only an all key, which fills the
        // full maximum.
        List<HotKeyModel> allpositionList = Collections.singletonList(new HotKeyModel(activity.getResources().getString(R.string.trade_all), () -> {
            fillQuantity(BigDecimal.ONE);
        }));
        List<HotKeyModel> allList = Arrays.asList(
                new HotKeyModel("100", () -> {
                    editText.setText("");
                    onText("100");
                }),
                new HotKeyModel("200", () -> {
                    editText.setText("");
                    onText("200");

                }),
                new HotKeyModel("500", () -> {
                    editText.setText("");
                    onText("500");
                }),
                new HotKeyModel("1,000", () -> {
                    editText.setText("");
                    onText("1000");
                }),
               new HotKeyModel(activity.getResources().getString(R.string.trade_half), () -> {
                   // Half divides the maximum by 2 at scale 0 with rounding down, so a maximum of
                   // 7 gives 3 and 7.5 also gives 3.
                   fillQuantity(new BigDecimal("2"));
               }),
                new HotKeyModel(activity.getResources().getString(R.string.trade_all), () -> {
                    fillQuantity(BigDecimal.ONE);
                })
        );

        this.keyboard = keyboard;
        keyboard.initHotkey(allPositionAndNumKey, allpositionList);
        keyboard.initHotkey(allKey, allList);
        keyboard.setKeyboardClickListener(this);
    }

    /**
     * 以最大持仓除以倍数填入数量
     */
    private void fillQuantity(BigDecimal multiple) {
        // Only fields marked by setNumType are filled; any other field, or no recorded field,
        // leaves the hotkey without effect.
        if (editText != null && "CountNumber".equals(editText.getTag())) {
            BigDecimal maxPosition = null;
            boolean isInputNotInteger = false;
            if (tradeCallback != null) {
                // The old quantity goes first, so a maximum that is not known leaves the field
                // empty.
                editText.setText("");
                isInputNotInteger = true;
                maxPosition = tradeCallback.getMaxPosition();
            }
            if (maxPosition != null) {
                // A multiple of one skips the division, so all keeps the maximum's own scale and
                // 7.5 is written as 7.5 rather than truncated.
                if (multiple.compareTo(BigDecimal.ONE) != 0) {
                    maxPosition = maxPosition.divide(multiple, 0, RoundingMode.valueOf(BigDecimal.ROUND_DOWN));
                }
                if (isInputNotInteger) {
                    editText.setText(maxPosition.toPlainString());
                } else {
                    editText.setText(integerFormat.format(maxPosition));
                }
                // Moves the cursor to the end of the written value so further key presses append
                // to it.
                editText.setSelection(editText.length());
            }
        }
    }

    /**
     * Marks a field as a quantity field by its tag; fillQuantity compares against this same
     * string, so the two must change together.
     */
    public static void setNumType(EditText inputView) {
        inputView.setTag("CountNumber");
    }

    public void setTradeCallback(ITradeCallback tradeCallback) {
        this.tradeCallback = tradeCallback;
    }

    /**
     * 弹出数字键盘带全部
     */
    public final void showAllKeyboard(@NotNull EditText editText) {
        this.editText = editText;
        if (keyboard != null) {
            keyboard.showKeyboard(allKey);
        }
    }

    /**
     * 弹出带全部持仓热键的数字键盘
     */
    public final void showAllPositionAndNumKeyboard(@NotNull EditText editText) {
        this.editText = editText;
        if (keyboard != null) {
            keyboard.showKeyboard(allPositionAndNumKey);
        }
    }

    /**
     * 弹出纯数字键盘
     */
    public final void showNumKeyboard(@NotNull EditText editText) {
        this.editText = editText;
        if (keyboard != null) {
            // Shows the keyboard under key_board_num, a key the constructor registers no hotkeys
            // for.
            keyboard.showKeyboard("key_board_num");
        }
    }

    public final void hideKeyboard() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
    }

    public final void showDecimalPoint(boolean show) {
        if (keyboard != null) {
            keyboard.showPoint(show);
        }
    }

    public final Boolean isShowing() {
        return keyboard != null && keyboard.isShown();
    }

    @Override
    public void onText(String str) {
        if (editText == null) {
            return;
        }
        // Inserts at the cursor rather than appending, so digits typed in the middle of a value
        // land where the cursor is.
        int start = editText.getSelectionStart();
        editText.getText().insert(start, str);
    }

    @Override
    public void delete() {

        if (editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        // Removes the character before the cursor; at position 0 there is nothing before it, so
        // nothing is deleted.
        if (start > 0) {
            editText.getText().delete(start - 1, start);
        }
    }

    @Override
    public void confirm() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        if (editText != null) {
            editText.clearFocus();
        }
    }
}
