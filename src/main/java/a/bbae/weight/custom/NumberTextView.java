/*
 * Displays a number string as a row of NumberTextSwitchers, one per character, so each digit can
 * animate on its own when the text changes. Characters left of the decimal separator use the
 * primary color and size, and the separator and what follows use the secondary ones. setText lines
 * up the old and new strings at the separator and reuses the switcher already at each aligned
 * position. It inserts or appends switchers for extra characters and removes those with no
 * counterpart. New switchers come from two pools that keep every switcher ever created and hand
 * out one that currently has no parent.
 */
package a.bbae.weight.custom;

import a.bbae.weight.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 新样式（支持动画的数字）的封装
 */

public class NumberTextView extends LinearLayout {

    /**
     * Shared by every instance. A change takes effect on each view's next setText.
     */
    private static char decimalSeparator = '.';

    /**
     * A pooled switcher whose getParent() is null has been removed from this layout and can be
     * handed out again.
     */
    private final List primarySwitchers;
    private final List secondarySwitchers;
    private String text;
    private float primaryTextSize;
    private float secondaryTextSize;
    /**
     * When true, the secondary part is drawn at the primary size, which Helper toggles.
     */
    private boolean sameTextSize = false;
    private int primaryTextColor;
    private int secondaryTextColor;

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        setBaselineAligned(true);
        primarySwitchers = new ArrayList();
        secondarySwitchers = new ArrayList();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberTextView);
        // getDimension returns pixels, so the 35sp default is converted to pixels as well. A
        // missing or non-positive secondary size falls back to the primary size.
        primaryTextSize = typedArray.getDimension(R.styleable.NumberTextView_number_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, getResources().getDisplayMetrics()));
        secondaryTextSize = typedArray.getDimension(R.styleable.NumberTextView_number_secondary_text_size, primaryTextSize);
        if (secondaryTextSize <= 0) {
            secondaryTextSize = primaryTextSize;
        }
        primaryTextColor = typedArray.getColor(R.styleable.NumberTextView_number_text_color, ContextCompat.getColor(context, R.color.titleColor));
        secondaryTextColor = typedArray.getColor(R.styleable.NumberTextView_number_secondary_text_color, primaryTextColor);
        setText(typedArray.getString(R.styleable.NumberTextView_number_text));
        typedArray.recycle();
    }

    private float getEffectiveSecondaryTextSize() {
        return this.sameTextSize ? primaryTextSize : secondaryTextSize;
    }

    private NumberTextSwitcher obtainPrimarySwitcher() {
        NumberTextSwitcher numberTextSwitcher = null;
        // 查找第一个“未复用”的 NumberTextSwitcher
        for (Object primarySwitcher : primarySwitchers) {
            if (((NumberTextSwitcher) primarySwitcher).getParent() == null) {
                numberTextSwitcher = (NumberTextSwitcher) primarySwitcher;
                break;
            }
        }
        if (numberTextSwitcher == null) {
            primarySwitchers.add(numberTextSwitcher = NumberTextSwitcher.obtain(getContext()));
        }
        // reset() hides the reused switcher's children and returns it to its first-display state
        // before the primary style is applied.
        numberTextSwitcher.reset();
        setPrimaryTextAppearance(numberTextSwitcher);
        return numberTextSwitcher;
    }

    private NumberTextSwitcher obtainSecondarySwitcher() {
        NumberTextSwitcher numberTextSwitcher = null;
        // 查找第一个“未复用”的 NumberTextSwitcher
        for (Object secondarySwitcher : secondarySwitchers) {
            if (((NumberTextSwitcher) secondarySwitcher).getParent() == null) {
                numberTextSwitcher = (NumberTextSwitcher) secondarySwitcher;
                break;
            }
        }
        if (numberTextSwitcher == null) {
            secondarySwitchers.add(numberTextSwitcher = NumberTextSwitcher.obtain(getContext()));
        }
        numberTextSwitcher.reset();
        setSecondaryTextAppearance(numberTextSwitcher);
        return numberTextSwitcher;
    }

    /**
     * 设置NumberTextView小数点分隔符
     */
    public static void setDecimalSeparator(char decimalSeparator) {
        NumberTextView.decimalSeparator = decimalSeparator;
    }

    private void setPrimaryTextAppearance(NumberTextSwitcher numberTextSwitcher) {
        numberTextSwitcher.setTextColor(this.primaryTextColor);
        numberTextSwitcher.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.primaryTextSize);
    }

    private void setSecondaryTextAppearance(NumberTextSwitcher numberTextSwitcher) {
        numberTextSwitcher.setTextColor(this.secondaryTextColor);
        numberTextSwitcher.setTextSize(TypedValue.COMPLEX_UNIT_PX, getEffectiveSecondaryTextSize());
    }

    /**
     * 修改数字的文字颜色
     * call setText
     */
    public void setPrimaryTextColor(int color) {
        primaryTextColor = color;
        // Running setText again with the same text gives an offset of 0, so every child stays in
        // place and is only restyled, without animation.
        setText(text, false);
    }

    /**
     * 修改数字的文字大小
     * call setText
     */
    public void setPrimaryTextSize(float size) {
        primaryTextSize = size;
        setText(text, false);
    }

    /**
     * 修改单位的文字颜色
     * call setText
     */
    public void setSecondaryTextColor(int color) {
        secondaryTextColor = color;
        setText(text, false);
    }

    /**
     * 修改单位的文字大小
     * call setText
     */
    public void setSecondaryTextSize(float size) {
        secondaryTextSize = size;
        setText(text, false);
    }

    public void setText(String text) {
        setText(text, true);
    }

    public void setTextColor(int color) {
        primaryTextColor = color;
        secondaryTextColor = color;
        setText(text, false);
    }

    public void useSameTextSize(boolean isSame) {
        this.sameTextSize = isSame;
        setText(text, false);
    }
    /**
     * @param newText  if null then ""
     * @param animated true if use in/out animation
     */
    public void setText(String newText, boolean animated) {
        String oldText = this.text;
        text = newText;
        if (oldText == null) oldText = "";
        if (newText == null) this.text = "";
        // Each string's separator position, or its length when it has no separator, is found here.
        // diff maps a new character to its old child: child index = new index + diff. For old
        // "1234.5" and new "34.5", the positions are 4 and 2, so diff is 2.
        int pointPosition1 = oldText.lastIndexOf(decimalSeparator);
        if (pointPosition1 == -1) pointPosition1 = oldText.length();
        int pointPosition2 = this.text.lastIndexOf(decimalSeparator);
        if (pointPosition2 == -1) pointPosition2 = this.text.length();
        int diff = pointPosition1 - pointPosition2;
        // The first pass handles the separator and fraction, left to right. index is never below
        // the old separator position here, so a child exists unless the new fraction is longer.
        // Extra characters get secondary switchers appended at the end, which keeps child order
        // equal to character order.
        for (int i = pointPosition2; i >= 0 && i < this.text.length(); i++) {
            int index = i + diff;
            String newChar = String.valueOf(this.text.charAt(i));
            String oldChar = index < oldText.length() && index >= 0 ? String.valueOf(oldText.charAt(index)) : "";
            NumberTextSwitcher numberTextSwitcher;
            if (index == -1 || index > oldText.length() - 1) {
                numberTextSwitcher = obtainSecondarySwitcher();
                addView(numberTextSwitcher);
            } else {
                numberTextSwitcher = (NumberTextSwitcher) getChildAt(index);
                setSecondaryTextAppearance(numberTextSwitcher);
            }
            if (animated) {
                numberTextSwitcher.setText(newChar);
            } else {
                numberTextSwitcher.setCurrentText(newChar);
            }
        }
        // Both sizes include the separator. Going from "12.345" (size2 4) to "12.3" (size1 2)
        // removes the two children at positions 4 and 5 that showed "4" and "5".
        int size1 = this.text.length() - pointPosition2;
        int size2 = oldText.length() - pointPosition1;
        if (size1 < size2) {
            removeViews(pointPosition1 + size1, size2 - size1);
        }

        // The second pass handles the integer part, right to left. Once index goes negative it
        // stays negative, so every reused child is handled before the first insert at 0 shifts
        // indices, and the inserts end up in left-to-right order. For "5" to "123", diff is -2:
        // "3" reuses child 0, then "2" and "1" are inserted in front.
        for (int i = pointPosition2 - 1; i >= 0; i--) {
            int index = i + diff;
            String oldChar = index < pointPosition1 && index >= 0
                    ? String.valueOf(oldText.charAt(index)) : "";
            String newChar = String.valueOf(this.text.charAt(i));
            NumberTextSwitcher numberTextSwitcher;
            if (index < 0) {
                numberTextSwitcher = obtainPrimarySwitcher();
                addView(numberTextSwitcher, 0);
            } else {
                numberTextSwitcher = (NumberTextSwitcher) getChildAt(index);
                setPrimaryTextAppearance(numberTextSwitcher);
            }
            if (animated) {
                numberTextSwitcher.setText(newChar);
            } else {
                numberTextSwitcher.setCurrentText(newChar);
            }
        }
        // When the integer part shrank, the first diff children hold the old leading digits that
        // no new character maps to. For "1234.5" to "34.5", these are "1" and "2".
        if (pointPosition2 < pointPosition1) {
            removeViews(0, diff);
        }
    }

    static public class Helper {
        private final NumberTextView numberTextView;
        private final BigDecimal THOUSAND = new BigDecimal(1000);

        public Helper(NumberTextView numberTextView) {
            this.numberTextView = numberTextView;
        }

        public void adjustUseSameTextSize(BigDecimal value) {
            // Both parts use the same size when the value is null or its absolute value is under
            // 1000. So 999.99 and -12 use one size, while 1000 and -1500 keep the secondary size.
            numberTextView.useSameTextSize(value == null || value.abs().compareTo(THOUSAND) < 0);
        }
    }
}
