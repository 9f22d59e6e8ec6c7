package com.evtedex.commonlib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An icon drawn from a font: the glyph text is drawn centred in the bounds, as large as the bounds
 * less the padding allow. The colour follows the tint (and its state, such as checked) when one
 * is set, otherwise the main text colour.
 */
public class FontIconDrawable extends Drawable {

    private final String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultColor;
    private ColorStateList tint;
    private int sizePx;
    private int paddingPx;
    private int alpha = 255;
    private int color;

    public FontIconDrawable(Context context, String text, Typeface typeface) {
        this.text = text == null ? "" : text;
        defaultColor = ThemeCompat.mainTextColor(context);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        setColor(defaultColor);
        sizePx = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width and height of the icon, padding included.
     */
    public FontIconDrawable sizePx(int size) {
        sizePx = size;
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    /**
     * Space left empty on each side of the glyph.
     */
    public FontIconDrawable setPadding(int padding) {
        paddingPx = padding;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int glyph = Math.min(bounds.width(), bounds.height()) - 2 * paddingPx;
        if (glyph <= 0 || text.isEmpty()) return;
        paint.setTextSize(glyph);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the glyph vertically: the baseline sits half the text height below the middle.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        this.tint = tint;
        if (!applyTint(getState())) {
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        return tint != null && tint.isStateful();
    }

    @Override
    protected boolean onStateChange(@NonNull int[] state) {
        return applyTint(state);
    }

    /**
     * Returns true when the colour changed.
     */
    private boolean applyTint(int[] state) {
        int color = tint == null ? defaultColor : tint.getColorForState(state, tint.getDefaultColor());
        if (this.color == color) return false;
        setColor(color);
        invalidateSelf();
        return true;
    }

    /**
     * The drawable's alpha scales the colour's own alpha.
     */
    private void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        setColor(color);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
