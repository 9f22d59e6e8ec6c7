/*
 * Static UI helpers. They apply the app's font scale and language to Resources, set visibility,
 * listeners, text, colour and typeface on several views at once while skipping null entries, hide
 * or show the soft keyboard, and draw a detached view into a bitmap. The font and language
 * settings come from BbEnv and InAppResourceHelper.
 */
package com.evtedex.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.constant.SPConstant;

import java.util.Locale;

public class ViewUtil {

    /**
     * Applies the app's text size setting (2 = large, a 1.2 scale) and the app language to the
     * resources, in place.
     */
    public static void checkFontSizeAndLanguage(Resources res) {
        if (res == null) {
            return;
        }
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // A text size setting of 2 gives a 1.2 scale; every other value gives 1.0.
        float scale = BbEnv.getIns().getTextSize() == 2 ? 1.2f : 1.0f;
        boolean changed = false;
        if (config.fontScale != scale) {
            config.fontScale = scale;
            changed = true;
        }
        // scaledDensity is set on every call: with density 3.0 and scale 1.2 it becomes 3.6, so
        // 10sp is drawn at 36px.
        metrics.scaledDensity = metrics.density * scale;
        Locale locale = InAppResourceHelper.appLocale();
        // Only the first locale of the current list is compared with the app locale.
        if (!locale.equals(config.getLocales().get(0))) {
            config.setLocale(locale);
            changed = true;
        }
        // updateConfiguration runs only when the font scale or the locale differed.
        if (changed) {
            res.updateConfiguration(config, metrics);
        }
    }

    public static void checkChangeTextSize(Context context) {
        if (context != null) {
            checkFontSizeAndLanguage(context.getResources());
        }
    }

    /**
     * The language code sent as Accept-Language.
     */
    public static String getLocalCode() {
        String code = SPUtility.getString2SP(SPConstant.SP_LOCAL_CODE);
        if (StringUtil.isEmpty(code)) {
            // With no stored code, the app locale's BCP 47 tag is used, for example "en-US".
            code = InAppResourceHelper.appLocale().toLanguageTag();
        }
        return code;
    }

    public static float sp(float value) {
        // Uses the system display metrics, so the app scale set by checkFontSizeAndLanguage does
        // not apply here; the system font scale does.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Sets the views VISIBLE when visible is true, GONE otherwise, and returns visible.
     */
    public static boolean setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
        // Returns the flag so that callers can use it in a condition.
        return visible;
    }

    /**
     * Shows first and hides second when visible is true, the other way round otherwise.
     */
    public static void setVisibleOr(boolean visible, View first, View second) {
        setVisible(visible, first);
        setVisible(!visible, second);
    }

    public static void setGone(boolean gone, View... views) {
        // The flag has the opposite sense to setVisible: true hides the views.
        setVisibility(gone ? View.GONE : View.VISIBLE, views);
    }

    public static void setInVisible(boolean invisible, View... views) {
        // true makes the views INVISIBLE, so they keep their space in the layout, unlike GONE.
        setVisibility(invisible ? View.INVISIBLE : View.VISIBLE, views);
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setText(CharSequence text, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setText(text);
            }
        }
    }

    public static void setTextColor(int color, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public static void setTypeface(Typeface typeface, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Gives the text views their sizes in dp instead of sp, so the user's font scale does not
     * change them, and lays the parent out again.
     */
    public static void resetTextSize(Context context, View parent, TextView... views) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            // Turns the pixel size back into sp, and the next line sets that number as dp. For
            // example, 36px with scaledDensity 3.6 gives 10, which at density 3.0 becomes 30px
            // whatever the font scale is.
            float sp = view.getTextSize() / metrics.scaledDensity;
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        }
        if (parent != null) {
            // Text size changes alter the views' measured sizes, so the parent is laid out again.
            parent.requestLayout();
        }
    }

    /**
     * True when the activity on top has the given class name.
     */
    public static boolean isTopActivity(String className) {
        Activity top = BbEnv.getIns().getTopActivity();
        // Needs an exact class name match, so a subclass of the named activity does not count.
        return top != null && top.getClass().getName().equals(className);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With no focused view, the decor view's window token is used so the keyboard can
            // still be hidden.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so that the input method attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Touching anything in the tree that is not an EditText hides the keyboard.
     */
    public static void setupUI(final Activity activity, View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            // Returning false lets the touch continue to the view's own handling; this replaces
            // any touch listener the view already had.
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(activity);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses through every child, so the whole tree below the given view is covered.
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(activity, group.getChildAt(i));
            }
        }
    }

    /**
     * Measures and lays out a view that is not attached, then draws it. A height of 0 or less lets
     * the view take the height it needs.
     */
    public static Bitmap viewToBitmapOffScreen(View view, int width, int height) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = height > 0
                ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each side is at least 1, because createBitmap throws when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
