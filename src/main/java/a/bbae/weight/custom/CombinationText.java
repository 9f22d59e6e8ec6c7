package a.bbae.weight.custom;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A price: the whole part in the normal size, the decimal part in the mini size (sp). With the
 * animation on, a new value that differs from the shown one flashes once.
 */
public class CombinationText extends AppCompatTextView {

    private int miniSize = 16;
    private int normalSize = 30;
    private boolean animation = true;
    private String current;
    private Integer nextColor;

    public CombinationText(Context context) {
        super(context);
    }

    public CombinationText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinationText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMiniSize(int sp) {
        this.miniSize = sp;
    }

    public void setNormalSize(int sp) {
        this.normalSize = sp;
    }

    public void setCurrentColor(int color) {
        setTextColor(color);
    }

    /**
     * The colour of the values given to setNewStri from now on; the value shown keeps its colour
     * until the next one arrives.
     */
    public void setNextmColor(int color) {
        this.nextColor = color;
    }

    /**
     * The value last given to setNewStri, or null before the first one.
     */
    public String getNewStri() {
        return current;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public void setNewStri(String value) {
        if (value == null) {
            value = "";
        }
        boolean changed = current != null && !current.equals(value);
        current = value;
        if (nextColor != null) {
            setTextColor(nextColor);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        SpannableString text = new SpannableString(value);
        int dot = value.indexOf('.');
        if (dot >= 0 && !TextUtils.isEmpty(value)) {
            int miniPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, miniSize, getResources().getDisplayMetrics()));
            text.setSpan(new AbsoluteSizeSpan(miniPx, false), dot, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        if (animation && changed) {
            AlphaAnimation flash = new AlphaAnimation(0.3f, 1f);
            flash.setDuration(300);
            startAnimation(flash);
        }
    }
}
