/*
 * ScrollView that forwards each scroll change, after the framework has handled it, to the listener
 * set last; with no listener it behaves as a plain ScrollView.
 */
package a.bbae.weight.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnObservableScrollViewScrollChanged {
        void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * A single slot: a new listener replaces the old one, and null stops the callbacks.
     */
    private OnObservableScrollViewScrollChanged listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewScrollChanged(OnObservableScrollViewScrollChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Arguments pass through unchanged: new horizontal and vertical offsets, then the old
            // ones, in pixels.
            listener.onObservableScrollViewScrollChanged(l, t, oldl, oldt);
        }
    }
}
