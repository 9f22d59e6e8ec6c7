/*
 * Spinners drawn in a view's overlay, one per view, held in a static map keyed by view. show
 * builds a CircularProgressDrawable coloured from a TextView's text colour (gray otherwise),
 * places it, adds it to the overlay and re-places it on each layout change. dismiss undoes all of
 * that, restores what button mode changed and drops the map entry. Repeated show or dismiss calls
 * do nothing, because both first test whether drawable is null.
 */
package android.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import java.util.WeakHashMap;

/**
 * A spinner drawn over a view while it waits: centred (with), at the end (withEnd), or on a
 * button whose text is hidden and which takes no taps meanwhile (withButton). There is one
 * loading per view, so with(view) later returns the same one to dismiss.
 */
public class BBAELoading {

    private static final WeakHashMap<View, BBAELoading> LOADINGS = new WeakHashMap<>();

    private static final int MODE_CENTER = 0;
    private static final int MODE_END = 1;
    private static final int MODE_BUTTON = 2;

    private final View view;
    private final int mode;
    private final int endSizeDp;
    private CircularProgressDrawable drawable;
    private final View.OnLayoutChangeListener layoutListener = (v, l, t, r, b, ol, ot, or, ob) -> placeDrawable();
    private ColorStateList savedTextColors;
    private boolean savedClickable;

    private BBAELoading(View view, int mode, int endSizeDp) {
        this.view = view;
        this.mode = mode;
        this.endSizeDp = endSizeDp;
    }

    private static BBAELoading of(View view, int mode, int endSizeDp) {
        // Mode and size apply only when the loading is first made; an existing loading is returned
        // unchanged, so withEnd after with still gives the centred one.
        BBAELoading loading = LOADINGS.get(view);
        if (loading == null) {
            loading = new BBAELoading(view, mode, endSizeDp);
            LOADINGS.put(view, loading);
        }
        return loading;
    }

    public static BBAELoading with(View view) {
        return of(view, MODE_CENTER, 0);
    }

    /**
     * The spinner sits at the end of the view, sizeDp wide and high.
     */
    public static BBAELoading withEnd(View view, int sizeDp) {
        return of(view, MODE_END, sizeDp);
    }

    public static BBAELoading withButton(View view) {
        return of(view, MODE_BUTTON, 0);
    }

    public static void dismiss(View view) {
        BBAELoading loading = LOADINGS.get(view);
        if (loading != null) loading.dismiss();
    }

    public static void dismiss(@Nullable BBAELoading loading) {
        if (loading != null) loading.dismiss();
    }

    /**
     * Dismisses and forgets the loading of view.
     */
    public static void release(View view) {
        BBAELoading loading = LOADINGS.remove(view);
        if (loading != null) loading.dismiss();
    }

    public BBAELoading show() {
        if (drawable != null) return this;
        drawable = new CircularProgressDrawable(view.getContext());
        drawable.setStyle(CircularProgressDrawable.DEFAULT);
        if (view instanceof TextView) {
            drawable.setColorSchemeColors(((TextView) view).getCurrentTextColor());
        } else {
            drawable.setColorSchemeColors(Color.GRAY);
        }
        if (mode == MODE_BUTTON) {
            // The clickable flag and text colours are saved before being overwritten so dismiss
            // can restore them; transparent text hides the label behind the spinner.
            savedClickable = view.isClickable();
            view.setClickable(false);
            if (view instanceof TextView) {
                savedTextColors = ((TextView) view).getTextColors();
                ((TextView) view).setTextColor(Color.TRANSPARENT);
            }
        }
        // Placed before it is added, so the first frame already has bounds.
        placeDrawable();
        view.getOverlay().add(drawable);
        view.addOnLayoutChangeListener(layoutListener);
        drawable.start();
        return this;
    }

    public void dismiss() {
        if (drawable == null) return;
        drawable.stop();
        view.getOverlay().remove(drawable);
        view.removeOnLayoutChangeListener(layoutListener);
        drawable = null;
        // Dismiss also forgets the loading, so the next with(view) builds a new one, possibly in
        // another mode.
        if (LOADINGS.get(view) == this) LOADINGS.remove(view);
        if (mode == MODE_BUTTON) {
            view.setClickable(savedClickable);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(savedTextColors);
            }
        }
    }

    private void placeDrawable() {
        if (drawable == null) return;
        int width = view.getWidth();
        int height = view.getHeight();
        // Centre and button spinners are 24dp capped by the smaller side: a 200x30 px view at
        // density 2 gives min(48, 30) = 30 px.
        int size = mode == MODE_END ? dp(endSizeDp) : Math.min(dp(24), Math.min(width, height));
        // The stroke is a tenth of the size, at least 2 px, and the radius leaves room for it: 30
        // px gives a stroke of 3 and a radius of 12.
        drawable.setStrokeWidth(Math.max(2, size / 10f));
        drawable.setCenterRadius(Math.max(1, size / 2f - size / 10f));
        Rect bounds = new Rect();
        int top = (height - size) / 2;
        if (mode == MODE_END) {
            // The end spinner stays inside the right padding and is centred vertically.
            int right = width - view.getPaddingRight();
            bounds.set(right - size, top, right, top + size);
        } else {
            int left = (width - size) / 2;
            bounds.set(left, top, left + size, top + size);
        }
        drawable.setBounds(bounds);
    }

    private int dp(int value) {
        // Truncates toward zero, so 24dp at density 1.5 is 36 px and 7dp is 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
