/*
 * Text span that draws with a given Typeface object on any API level, faking bold and italic when
 * the paint asks for a style the typeface lacks. create picks the Typeface constructor on Android
 * P and later, and the family-name one before that.
 */
package com.evtedex.commonlib.span;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class TypefaceSpan extends android.text.style.TypefaceSpan {
    private final Typeface typeface;

    public TypefaceSpan(@Nullable String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public TypefaceSpan(@NonNull Typeface typeface) {
        super(typeface);
        this.typeface = typeface;
    }

    private void applyStyle(TextPaint paint) {

        final Typeface oldStyle = paint.getTypeface();
        final int oldStyleValue = oldStyle == null ? 0 : oldStyle.getStyle();

        // Keeps only the style bits the paint had that the new typeface lacks. A bold paint (1)
        // with a regular typeface (0) gives 1 & ~0 = 1, so bold is faked; with a bold typeface, 1
        // & ~1 = 0.
        final int fakeStyleValue = oldStyleValue & ~typeface.getStyle();
        if ((fakeStyleValue & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyleValue & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    public static TypefaceSpan create(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new TypefaceSpan(typeface);
        } else {
            // The platform span's Typeface constructor needs API P, so older versions pass an
            // empty family; drawing uses the stored typeface either way.
            return new TypefaceSpan("", typeface);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        applyStyle(tp);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint tp) {
        // Applied on measure as well as on draw, so text widths match what is drawn.
        applyStyle(tp);
    }
}
