/*
 * Answers the "Style" plugin request (version 2) with the display settings a hybrid view needs:
 * text scale, language data, theme, a palette of named colors, the font family and the
 * thousands-separator flag. handlerRequest checks for a Context, asks getStyleValue to build the
 * settings object, and wraps it in the success envelope from HyDataUtil under "Data". Colors are
 * read from resources, turned into "#RRGGBB" strings and kept in colorCache after the first build.
 * Only the positive and negative entries are worked out again on every call. Any failure is
 * reported through the same callback with the fail envelope.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import a.bbae.weight.font.FontInjector;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.manager.LanguageManager;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StorageHelper;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.libs.hyplugin.R;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StylePlugin implements HyPlugin {

    /**
     * Per-instance palette filled on the first buildColorMap call and reused afterwards. Its fixed
     * entries keep the values resolved against the Context of that first call, and every later
     * request returns this same object.
     */
    private JSONObject colorCache;

    /**
     * Resolves the resource through ContextCompat and masks off the alpha byte with 0xFFFFFF, so
     * 0x80FF8800 becomes "#FF8800". The result always has six uppercase hex digits. Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    private static String toHexColor(Context context, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        return String.format(Locale.US, "#%06X", 0xFFFFFF & color);
    }

    /**
     * Lazily fills the fixed keys once, then on every call overwrites positiveColor and
     * negativeColor in the cached object. The object it returns is the cache itself, not a copy.
     */
    private JSONObject buildColorMap(Context context) {
        if (colorCache == null) {
            colorCache = new JSONObject();
            putColor(context, colorCache, "SC1", R.color.SC1);
            putColor(context, colorCache, "SC2", R.color.SC2);
            putColor(context, colorCache, "SC3", R.color.SC3);
            putColor(context, colorCache, "SC4", R.color.SC4);
            putColor(context, colorCache, "SC5", R.color.SC5);
            putColor(context, colorCache, "SC6", R.color.SC6);
            putColor(context, colorCache, "SC7", R.color.SC7);
            putColor(context, colorCache, "SC8", R.color.SC8);
            putColor(context, colorCache, "SC9", R.color.SC9);
            putColor(context, colorCache, "SC10", R.color.SC10);
            putColor(context, colorCache, "SC11", R.color.SC11);
            putColor(context, colorCache, "SC12", R.color.SC12);
            putColor(context, colorCache, "SC13", R.color.SC13);
            putColor(context, colorCache, "SC14", R.color.SC14);
            putColor(context, colorCache, "SC15", R.color.SC15);
            putColor(context, colorCache, "SC16", R.color.SC16);
            putColor(context, colorCache, "SC17", R.color.SC17);
            putColor(context, colorCache, "SC18", R.color.SC18);
            putColor(context, colorCache, "SC19", R.color.SC19);
            putColor(context, colorCache, "SC20", R.color.SC20);
            putColor(context, colorCache, "SC21", R.color.SC21);
            putColor(context, colorCache, "SC22", R.color.SC22);
            putColor(context, colorCache, "SC23", R.color.SC23);
            putColor(context, colorCache, "SC24", R.color.SC24);
            putColor(context, colorCache, "SC25", R.color.SC25);
            putColor(context, colorCache, "SC26", R.color.SC26);
            putColor(context, colorCache, "SC27", R.color.SC27);
            putColor(context, colorCache, "SC28", R.color.SC28);
            putColor(context, colorCache, "SC29", R.color.SC29);
            putColor(context, colorCache, "SC30", R.color.SC30);
            putColor(context, colorCache, "SC31", R.color.SC31);
            putColor(context, colorCache, "SC32", R.color.SC32);

            putColor(context, colorCache, "NC00", R.color.NC00);
            putColor(context, colorCache, "NC01", R.color.NC01);
            putColor(context, colorCache, "NC02", R.color.NC02);
            putColor(context, colorCache, "NC03", R.color.NC03);
            putColor(context, colorCache, "NC04", R.color.NC04);
            putColor(context, colorCache, "NC05", R.color.NC05);
            putColor(context, colorCache, "NC06", R.color.NC06);
            putColor(context, colorCache, "NC07", R.color.NC07);
            putColor(context, colorCache, "NC08", R.color.NC08);
            putColor(context, colorCache, "NC09", R.color.NC09);
            putColor(context, colorCache, "NC10", R.color.NC10);
            putColor(context, colorCache, "NC11", R.color.NC11);
            putColor(context, colorCache, "NC12", R.color.NC12);

            putColor(context, colorCache, "primaryColor", R.color.bbaePrimaryColor);
            putColor(context, colorCache, "primaryClickedColor", R.color.bbaePrimaryClickedColor);
            putColor(context, colorCache, "primaryBackgroundDayColor", R.color.bbaePrimaryBackgroundDayColor);
            putColor(context, colorCache, "primaryBackgroundNightColor", R.color.bbaePrimaryBackgroundNightColor);

            putColor(context, colorCache, "auxiliaryColor", R.color.bbaeAuxiliaryColor);

            putColor(context, colorCache, "purpleColor", R.color.bbaePurpleColor);
            putColor(context, colorCache, "purpleClickedColor", R.color.bbaePurpleClickedColor);
            putColor(context, colorCache, "purpleBackgroundDayColor", R.color.bbaePurpleBackgroundDayColor);
            putColor(context, colorCache, "purpleBackgroundNightColor", R.color.bbaePurpleBackgroundNightColor);

            putColor(context, colorCache, "blueGreenColor", R.color.bbaeBlueGreenColor);
            putColor(context, colorCache, "blueGreenClickedColor", R.color.bbaeBlueGreenClickedColor);
            putColor(context, colorCache, "blueGreenBackgroundDayColor", R.color.bbaeBlueGreenBackgroundDayColor);
            putColor(context, colorCache, "blueGreenBackgroundNightColor", R.color.bbaeBlueGreenBackgroundNightColor);

            putColor(context, colorCache, "orangeColor", R.color.bbaeOrangeColor);
            putColor(context, colorCache, "orangeClickedColor", R.color.bbaeOrangeClickedColor);
            putColor(context, colorCache, "orangeBackgroundDayColor", R.color.bbaeOrangeBackgroundDayColor);
            putColor(context, colorCache, "orangeBackgroundNightColor", R.color.bbaeOrangeBackgroundNightColor);

            putColor(context, colorCache, "yellowColor", R.color.bbaeYellowColor);
            putColor(context, colorCache, "yellowClickedColor", R.color.bbaeYellowClickedColor);
            putColor(context, colorCache, "yellowBackgroundDayColor", R.color.bbaeYellowBackgroundDayColor);
            putColor(context, colorCache, "yellowBackgroundNightColor", R.color.bbaeYellowBackgroundNightColor);

            putColor(context, colorCache, "redColor", R.color.bbaeRedColor);
            putColor(context, colorCache, "redClickedColor", R.color.bbaeRedClickedColor);
            putColor(context, colorCache, "redBackgroundDayColor", R.color.bbaeRedBackgroundDayColor);
            putColor(context, colorCache, "redBackgroundNightColor", R.color.bbaeRedBackgroundNightColor);

            putColor(context, colorCache, "greenColor", R.color.bbaeGreenColor);
            putColor(context, colorCache, "greenClickedColor", R.color.bbaeGreenClickedColor);
            putColor(context, colorCache, "greenBackgroundDayColor", R.color.bbaeGreenBackgroundDayColor);
            putColor(context, colorCache, "greenBackgroundNightColor", R.color.bbaeGreenBackgroundNightColor);

            putColor(context, colorCache, "warningColor", R.color.bbaeWarningColor);
            putColor(context, colorCache, "warningClickedColor", R.color.bbaeWarningClickedColor);
            putColor(context, colorCache, "warningBackgroundDayColor", R.color.bbaeWarningBackgroundDayColor);
            putColor(context, colorCache, "warningBackgroundNightColor", R.color.bbaeWarningBackgroundNightColor);

            putColor(context, colorCache, "textBackgroundDayColor", R.color.bbaeTextBackgroundDayColor);
            putColor(context, colorCache, "textBackgroundNightColor", R.color.bbaeTextBackgroundNightColor);
        }

        // Read on each call so a changed preference takes effect without rebuilding the cache.
        // When isRed is true, positive gets SC9 and negative gets SC8; otherwise the two are
        // swapped.
        boolean red = SPUtility.getBoolean2SP("isRed");
        putColor(context, colorCache, "positiveColor", red ? R.color.SC9 : R.color.SC8);
        putColor(context, colorCache, "negativeColor", red ? R.color.SC8 : R.color.SC9);

        return colorCache;
    }

    /**
     * A JSONException here is swallowed, so a failed put leaves that key missing instead of
     * aborting the whole palette.
     */
    private static void putColor(Context context, JSONObject map, String key, int colorRes) {
        try {
            map.put(key, toHexColor(context, colorRes));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getPluginName() {
        return "Style";
    }

    @Override
    public int getPluginVersion() {
        return 2;
    }

    /**
     * Builds the settings in a fixed order: scale first, then the language data, then theme,
     * color, font and separator. Because params is reassigned to whatever getResultAppendParams
     * returns, the keys after it go into that returned object. JSONException from any put
     * propagates to the caller.
     */
    public JSONObject getStyleValue(final Context context) throws JSONException {
        JSONObject params = new JSONObject();

        // Only a stored status of exactly 2 gives scale 1.2. Any other value, including the
        // default 1 passed here, gives the integer 1.
        if (SPUtility.getInt2SP("textSizeStatus", false, 1) == 2) {
            params.put("scale", 1.2);
        } else {
            params.put("scale", 1);
        }

        // 为styleParams添加多语言数据
        params = LanguageManager.getIns().getResultAppendParams(params);
        // 主题
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            // Any value other than a true isWhiteStyle preference yields "black".
            params.put("theme", "white");
        } else {
            params.put("theme", "black");
        }

        // 颜色
        final JSONObject resultParams = buildColorMap(context);
        // The shared cache is attached directly, so the response carries the same JSONObject
        // instance that later calls will modify.
        params.put("color", resultParams);
        // ThemeCompat.langText picks between "Lato" and "system-ui" only when FontInjector reports
        // a custom font. Otherwise the value is always "system-ui".
        params.put("font", FontInjector.isFontCustom() ? ThemeCompat.langText("Lato", "system-ui") : "system-ui");
        // Sent as the string "1" only when the stored format style equals 1, and as "0" for every
        // other style.
        params.put("thousandsSeparator", StorageHelper.getBigDecimalFormatStyle() == 1 ? "1" : "0");

        return params;
    }

    /**
     * The incoming params are not read. Each path below invokes the callback exactly once and then
     * returns.
     */
    @Override
    public void handlerRequest(Object params, HyResponseCallBack callBack, HyView hyview) {
        // Without a Context no color resource can be resolved, so the request fails before any
        // settings are built.
        if (hyview.getContext() == null) {
            callBack.callback(HyDataUtil.getHyFailData());
            return;
        }

        // The success envelope is created first and simply dropped if building the settings
        // throws.
        final JSONObject result = HyDataUtil.getHySuccessData();
        try {
            result.put("Data", getStyleValue(hyview.getContext()));
        } catch (Exception e) {
            callBack.callback(HyDataUtil.getHyFailData());
            return;
        }

        callBack.callback(result);
    }

}
