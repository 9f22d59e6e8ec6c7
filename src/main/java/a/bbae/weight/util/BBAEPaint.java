package a.bbae.weight.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import a.bbae.weight.font.FontInjector;

/**
 * A Paint that draws text in the app font when one is loaded.
 */
public class BBAEPaint extends Paint {

    public BBAEPaint() {
        super();
        Typeface typeface = FontInjector.appTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
