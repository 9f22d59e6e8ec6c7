/*
 * A TextSwitcher that slides new text in from a direction chosen by comparing the old and new
 * values as integers, and blanks its spare child when the text is not all digits. Text color and
 * size are kept in fields. refreshStyle pushes them onto both children, or installs a factory
 * built from them when there are no children yet. currentText records the last text set, so the
 * next setText has a value to compare against.
 */
package a.bbae.weight.custom;

import a.bbae.weight.R;
import a.bbae.weight.util.NumberUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * 数字切换显示TextSwitcher
 *
 * 仅支持切换【数字】（仅在Text是数字时才能切换动画）
 *
 */

public class NumberTextSwitcher extends TextSwitcher {
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
    private float textSize = 11;
    private int textColor = Color.BLACK;
    private CharSequence currentText;

    public NumberTextSwitcher(Context context) {
        this(context, null);
    }

    public NumberTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshStyle() {
        if (getNextView() instanceof TextView) {
            applyStyle((TextView) getNextView());
        }
        if (getCurrentView() instanceof TextView) {
            applyStyle((TextView) getCurrentView());
        }
        // With no children yet, the factory creates both children with the current style. After
        // that, style changes are applied to the children directly, because the factory keeps the
        // values it was built with.
        if (getNextView() == null && getCurrentView() == null) {
            setFactory(new BBAETextViewFactory(getContext(), textColor, textSizeUnit, textSize));
        }
    }

    /**
     * @param s 若 s 不是数字，设置 NextView 中的 text 为空字符串
     */
    private void clearNextIfNotDigits(CharSequence s) {
        // TextUtils.isDigitsOnly is true for an empty string, so only text with a non-digit
        // character, such as "." or "-", clears the next view.
        if (!TextUtils.isDigitsOnly(s)) {
            View nextView = getNextView();
            if (nextView instanceof TextView) ((TextView) nextView).setText("");
        }
    }

    private void applyStyle(TextView textView) {
        textView.setTextSize(textSizeUnit, textSize);
        textView.setTextColor(textColor);
    }

    public static NumberTextSwitcher obtain(Context context) {
        return new NumberTextSwitcher(context);
    }

    @Override
    public void setCurrentText(CharSequence text) {
        currentText = text;
        // The first call on a childless switcher creates the children, so super.setCurrentText has
        // a view to write into.
        if (getChildCount() == 0) refreshStyle();
        super.setCurrentText(text);
        clearNextIfNotDigits(text);
    }

    @Override
    public void setText(CharSequence text) {
        CharSequence oldCurrentText = currentText;
        // With no earlier text there is nothing to compare against, so the text is shown without
        // animation.
        if (TextUtils.isEmpty(oldCurrentText)) {
            setCurrentText(text);
            return;
        }
        currentText = text;
        // Both values are parsed with -1 as the fallback. "3" after "7" gives 7 > 3 and uses the
        // top-in and bottom-out pair, while "7" after "3" uses bottom-in and top-out. Equal
        // values, including two unparsable ones, clear both animations, so the change is instant.
        int oldValue = NumberUtils.tryParseInt(oldCurrentText, -1);
        int newValue = NumberUtils.tryParseInt(text, -1);
        if (oldValue > newValue) {
            setInAnimation(getContext(), R.anim.anim_top_in);
            setOutAnimation(getContext(), R.anim.anim_bottom_out);
        } else if (oldValue < newValue) {
            setInAnimation(getContext(), R.anim.anim_bottom_in);
            setOutAnimation(getContext(), R.anim.anim_top_out);
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
        super.setText(text);
        clearNextIfNotDigits(text);
    }

    public void setTextColor(int color) {
        // Both style setters return early on unchanged values, so restyling happens only on a real
        // change.
        if (color == this.textColor) return;
        this.textColor = color;
        refreshStyle();
    }

    public void setTextSize(int unit, float size) {
        if (unit == this.textSizeUnit && size == this.textSize) return;
        this.textSizeUnit = unit;
        this.textSize = size;
        refreshStyle();
    }

    /**
     * Every view it makes takes the color and size that were fixed when the factory was built.
     */
    public static class BBAETextViewFactory implements ViewFactory {
        private final Context context;
        private final int textColor, textSizeUnit;
        private final float textSize;

        /**
         * @param textColor    TextView.textColor
         * @param textSizeUnit TypedValue.COMPLEX_*
         * @param textSize     TextView.textSize
         */
        public BBAETextViewFactory(Context context, int textColor, int textSizeUnit, float textSize) {
            this.context = context;
            this.textColor = textColor;
            this.textSizeUnit = textSizeUnit;
            this.textSize = textSize;
        }

        @Override
        public View makeView() {
            BBAETextView textView = new BBAETextView(context);
            textView.setTextColor(textColor);
            textView.setTextSize(textSizeUnit, textSize);
            return textView;
        }
    }
}
