/*
 * Builds a horizontal price editor in code: a minus button, a price field that takes the remaining
 * width, and a plus button. The field accepts decimal-number input through a NumericInputFilter,
 * and updatePrice writes a value in plain notation with the cursor left at its end. Subclasses
 * give the buttons behaviour by overriding initListener, which the constructor calls last.
 */
package com.telbenex.ustrade.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtedex.commonlib.filters.NumericInputFilter;
import com.evtedex.commonlib.utils.BigDecimalUtility;

import java.math.BigDecimal;

/**
 * A price input between a subtract and an add button; typed prices keep two decimals.
 */
public class TradePriceView extends LinearLayout {

    protected Button mBtSubtract;
    protected Button mBtAdd;
    protected PriceInput mHintInput;

    public TradePriceView(Context context) {
        this(context, null);
    }

    public TradePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBtSubtract = new Button(context);
        mBtSubtract.setText("-");
        mHintInput = new PriceInput(context);
        mBtAdd = new Button(context);
        mBtAdd.setText("+");
        addView(mBtSubtract, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the field all the width the two wrap-content buttons leave.
        addView(mHintInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mBtAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs after the three children are added, so an override may use them; it runs inside
        // this constructor, before any subclass field initialisers, so an override cannot rely on
        // subclass fields.
        initListener();
    }

    /**
     * Sets what the buttons do; by default nothing.
     */
    protected void initListener() {
    }

    public void updatePrice(BigDecimal price) {
        mHintInput.setText(BigDecimalUtility.toPlainString(price));
    }

    public EditText getEditText() {
        return mHintInput.getEditText();
    }

    /**
     * The edit text of the price, with a decimal filter.
     */
    public static class PriceInput extends LinearLayout {
        private final EditText editText;

        public PriceInput(Context context) {
            super(context);
            editText = new EditText(context);
            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setFilters replaces any filters already set, leaving only the numeric one.
            editText.setFilters(new android.text.InputFilter[]{new NumericInputFilter(2)});
            addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public EditText getEditText() {
            return editText;
        }

        public Editable getText() {
            return editText.getText();
        }

        public void setText(CharSequence text) {
            editText.setText(text);
            // Placing the selection at the text's length leaves the cursor after the last
            // character, so further typing appends.
            editText.setSelection(editText.getText().length());
        }
    }
}
