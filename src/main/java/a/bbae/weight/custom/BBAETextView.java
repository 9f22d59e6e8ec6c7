/*
 * Text view that gives itself the app font as soon as it is constructed.
 */
package a.bbae.weight.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import a.bbae.weight.font.FontInjector;

/**
 * A TextView in the app font.
 */
public class BBAETextView extends AppCompatTextView {

    public BBAETextView(Context context) {
        // Delegates, so both constructors reach the font injection.
        this(context, null);
    }

    public BBAETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML attributes, so the bold or italic style set there
        // is kept.
        FontInjector.inject(this);
    }
}
