package a.bbae.weight.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that turns see-through while pressed, as touch feedback.
 */
public class TouchableTextView extends AppCompatTextView {
    private float opaque = 0.5f;

    public TouchableTextView(Context context) {
        this(context, null);
    }

    public TouchableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Alpha used while pressed, 0 (invisible) to 1 (no change).
     */
    public void setOpaque(float opaque) {
        this.opaque = opaque;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() && isEnabled() ? opaque : 1f);
    }
}
