package com.evtedex.commonlib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.utils.SPUtility;

import java.math.BigDecimal;

/**
 * The app's white/black theme, red/green up colours and language, as chosen by the user.
 * Language codes: 1 zh-CN, 2 en, 3 zh-TW, 4 es, 5 ru.
 */
public class ThemeCompat {

    public static boolean isWhite() {
        return SPUtility.getBooleanWithDefault(SPConstant.SP_THEME_WHITE, true);
    }

    /**
     * Red for up (and green for down) when set.
     */
    private static boolean isRedUp() {
        return SPUtility.getBoolean2SP(SPConstant.SP_COLOR);
    }

    private static int langCode() {
        return LanguageManager.getIns().getCodeOrEN();
    }

    public static boolean isZh() {
        int code = langCode();
        return code == 1 || code == 3;
    }

    public static boolean isEn() {
        return !isZh();
    }

    /**
     * The current language as a locale tag: "zh-CN", "zh-TW", "es", "ru" or "en".
     */
    public static String currentCountLang() {
        switch (LanguageManager.getIns().getCodeFromSp()) {
            case 1:
                return "zh-CN";
            case 3:
                return "zh-TW";
            case 4:
                return "es";
            case 5:
                return "ru";
            default:
                return "en";
        }
    }

    /**
     * en for English (and every non-Chinese language), zh for Chinese.
     */
    public static <T> T langText(T en, T zh) {
        return isZh() ? zh : en;
    }

    public static <T> T langText(T enUS, T zhCN, T zhTW) {
        switch (langCode()) {
            case 1:
                return zhCN;
            case 3:
                return zhTW;
            default:
                return enUS;
        }
    }

    /**
     * The resource for the current theme.
     */
    public static int resources(int whiteRes, int blackRes) {
        return isWhite() ? whiteRes : blackRes;
    }

    /**
     * The colour value of the resource for the current theme.
     */
    public static int colorId(Context context, int whiteColorRes, int blackColorRes) {
        return ContextCompat.getColor(context, resources(whiteColorRes, blackColorRes));
    }

    public static int upColor(Context context) {
        return ContextCompat.getColor(context, isRedUp() ? R.color.SC9 : R.color.SC8);
    }

    public static int downColor(Context context) {
        return ContextCompat.getColor(context, isRedUp() ? R.color.SC8 : R.color.SC9);
    }

    /**
     * The up colour for zero or more, the down colour below zero.
     */
    public static int upDownColor(Context context, BigDecimal value) {
        return value != null && value.signum() < 0 ? downColor(context) : upColor(context);
    }

    public static int upDownColor(Context context, String value) {
        BigDecimal v;
        try {
            v = value == null ? null : new BigDecimal(value);
        } catch (NumberFormatException e) {
            v = null;
        }
        return upDownColor(context, v);
    }

    public static int mainTextColor(Context context) {
        return colorId(context, R.color.SC26, R.color.SC1);
    }

    public static int helpColor(Context context) {
        return colorId(context, R.color.SC6, R.color.SC3);
    }

    public static int titleBackgroundColor(Context context) {
        return colorId(context, R.color.SC15, R.color.SC16);
    }

    public static int accountBackground(Context context) {
        return colorId(context, R.color.SC4, R.color.SC17);
    }

    public static int subBackgroundColor(Context context) {
        return colorId(context, R.color.SC14, R.color.SC18);
    }

    /**
     * The colour with its alpha replaced, alpha from 0 to 1.
     */
    public static int getColorWithAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A ripple in the theme's pressed colour over a transparent background, also for the whole
     * bounds when there is no content.
     */
    public static Drawable getAllRippleDrawable(Context context) {
        int pressed = getColorWithAlpha(0.12f, mainTextColor(context));
        return new RippleDrawable(ColorStateList.valueOf(pressed), null, new ColorDrawable(Color.WHITE));
    }

    /**
     * Lets the text shrink (or grow) between minSp and maxSp to fit the view.
     */
    public static void autoSizeTextView(TextView textView, int minSp, int maxSp) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
