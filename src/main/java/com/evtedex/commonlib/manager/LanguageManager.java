package com.evtedex.commonlib.manager;

import android.text.TextUtils;

import com.evtedex.commonlib.constant.ComDataConstant;
import com.evtedex.commonlib.constant.SPConstant;
import com.evtedex.commonlib.utils.SPUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The app language: the tag saved under {@link SPConstant#SP_LOCAL_CODE} (e.g. "zh-CN"), else the
 * system one. Codes are the ComDataConstant.LOCAL_* values: 1 zh-CN, 2 en, 3 zh-TW, 4 es, 5 ru;
 * 0 for any other language.
 */
public class LanguageManager {

    private static final LanguageManager INSTANCE = new LanguageManager();

    public static LanguageManager getIns() {
        return INSTANCE;
    }

    /**
     * The current language tag, e.g. "en-US".
     */
    private String getLanguageTag() {
        String saved = SPUtility.getString2SP(SPConstant.SP_LOCAL_CODE, "");
        return TextUtils.isEmpty(saved) ? Locale.getDefault().toLanguageTag() : saved;
    }

    public int getCodeFromSp() {
        Locale locale = Locale.forLanguageTag(getLanguageTag().replace('_', '-'));
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? ComDataConstant.LOCAL_CHINESE_Traditional : ComDataConstant.LOCAL_CHINESE;
        }
        if ("en".equals(language)) {
            return ComDataConstant.LOCAL_EN;
        }
        if ("es".equals(language)) {
            return ComDataConstant.LOCAL_ES;
        }
        if ("ru".equals(language)) {
            return ComDataConstant.LOCAL_RU;
        }
        return 0;
    }

    /**
     * Like {@link #getCodeFromSp()}, with English for an unsupported language.
     */
    public int getCodeOrEN() {
        int code = getCodeFromSp();
        return code == 0 ? ComDataConstant.LOCAL_EN : code;
    }

    /**
     * Simplified Chinese.
     */
    public boolean isSpCodeZH() {
        return getCodeFromSp() == ComDataConstant.LOCAL_CHINESE;
    }

    /**
     * Simplified or traditional Chinese.
     */
    public boolean isSpCodeChinese() {
        int code = getCodeFromSp();
        return code == ComDataConstant.LOCAL_CHINESE || code == ComDataConstant.LOCAL_CHINESE_Traditional;
    }

    public boolean isSpCodeES() {
        return getCodeFromSp() == ComDataConstant.LOCAL_ES;
    }

    /**
     * Query parameter appended to web page urls, e.g. "&lang=en-US".
     */
    public String getLangUrl() {
        return "&lang=" + getLanguageTag();
    }

    /**
     * Adds the current language tag to the params under "language".
     */
    public JSONObject getResultAppendParams(JSONObject params) throws JSONException {
        params.put("language", getLanguageTag());
        return params;
    }
}
