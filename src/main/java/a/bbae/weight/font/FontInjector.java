package a.bbae.weight.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's text font, read once from assets/fonts/Lato-Regular.ttf. Without that file the
 * system font stays in use and isFontCustom() is false.
 */
public class FontInjector {
    static final String FONT_ASSET = "fonts/Lato-Regular.ttf";

    private static Typeface typeface;
    private static boolean loaded;

    static synchronized Typeface getTypeface(Context context) {
        if (!loaded && context != null) {
            loaded = true;
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        return typeface;
    }

    /**
     * True once the app font has been loaded.
     */
    public static boolean isFontCustom() {
        return typeface != null;
    }

    /**
     * Gives the text view the app font, keeping its bold/italic style.
     */
    public static void inject(TextView textView) {
        Typeface font = getTypeface(textView.getContext());
        if (font == null) {
            return;
        }
        Typeface current = textView.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        textView.setTypeface(Typeface.create(font, style));
    }

    /**
     * The app font once loaded, otherwise null.
     */
    public static Typeface appTypeface() {
        return typeface;
    }
}
