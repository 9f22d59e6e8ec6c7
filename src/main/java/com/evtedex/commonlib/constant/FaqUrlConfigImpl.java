/*
 * Serves help-page links by language. The constructor copies the per-language sets of a
 * FaqUrlConfigModel into a map keyed by the LOCAL_* codes. Each getter asks currentConfig for the
 * set that matches the current language and reads one field from it. The language is resolved on
 * every call, so a language switch takes effect without rebuilding the object. A missing set falls
 * back to English, and then to a freshly built default set.
 */
package com.evtedex.commonlib.constant;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.manager.LanguageManager;

import java.util.HashMap;
import java.util.Map;

public class FaqUrlConfigImpl implements IFaqUrlConfig {
    /**
     * Stays null when the constructor receives null; currentConfig treats a null map and an empty
     * map alike.
     */
    Map<Integer, FaqUrlConfigModel.FaqUrlConfig> configByLanguage;

    public FaqUrlConfigImpl(FaqUrlConfigModel config) {
        if (config == null) {
            return;
        }

        configByLanguage = new HashMap<>();
        // A language absent from the parsed model is stored here as a null value, which
        // currentConfig later treats as missing.
        configByLanguage.put(ComDataConstant.LOCAL_EN, config.en);
        configByLanguage.put(ComDataConstant.LOCAL_CHINESE, config.zh_CN);
        configByLanguage.put(ComDataConstant.LOCAL_CHINESE_Traditional, config.zh_TW);
        configByLanguage.put(ComDataConstant.LOCAL_ES, config.es);
        // The model has no Russian field, so Russian reuses the English set.
        configByLanguage.put(ComDataConstant.LOCAL_RU, config.en);
    }

    /**
     * Each getter goes through currentConfig on every call, so the link it returns follows the
     * language in effect at that moment.
     */
    @NonNull
    @Override
    public String BBAE_ACH_GuideBind() {
        return currentConfig().BBAE_ACH_GuideBind;
    }

    @NonNull
    @Override
    public String BBAE_BindACH_NOCheck() {
        return currentConfig().BBAE_BindACH_NOCheck;
    }

    @NonNull
    @Override
    public String BBAE_OPTION_EXERCISE() {
        return currentConfig().BBAE_OPTION_EXERCISE;
    }

    @NonNull
    @Override
    public String ENTRUST_ORDER_INSTRUCTION() {
        return currentConfig().ENTRUST_ORDER_INSTRUCTION;
    }

    @NonNull
    @Override
    public String BBAEURL_WITHDRAWAL_VERIFY() {
        return currentConfig().BBAEURL_WITHDRAWAL_VERIFY;
    }

    @NonNull
    @Override
    public String BBAEURL_DECLARE_HELPCENTER() {
        return currentConfig().BBAEURL_DECLARE_HELPCENTER;
    }

    @NonNull
    @Override
    public String BBAEURL_ASSETS_DEFINE() {
        return currentConfig().BBAEURL_ASSETS_DEFINE;
    }

    @NonNull
    @Override
    public String BBAEURL_PLATFORM_LEGALAGREEMENT() {
        return currentConfig().BBAEURL_PLATFORM_LEGALAGREEMENT;
    }

    @NonNull
    @Override
    public String BBAEURL_PLATFORM_WEB() {
        return currentConfig().BBAEURL_PLATFORM_WEB;
    }

    @NonNull
    @Override
    public String BBAEURL_DECLARE_LEGALFEE() {
        return currentConfig().BBAEURL_DECLARE_LEGALFEE;
    }

    @NonNull
    @Override
    public String BBAEURL_DECLARE_WIRETRANSFERINFAQ() {
        return currentConfig().BBAEURL_DECLARE_WIRETRANSFERINFAQ;
    }

    @NonNull
    @Override
    public String BBAEURL_DELETE_ACCOUNT() {
        return currentConfig().BBAEURL_DELETE_ACCOUNT;
    }

    @NonNull
    @Override
    public String BBAE_ROBO_FEEURL() {
        return currentConfig().BBAE_ROBO_FEEURL;
    }

    @NonNull
    @Override
    public String BBAE_TRADE_FEEURL() {
        return currentConfig().BBAE_TRADE_FEEURL;
    }

    @NonNull
    @Override
    public String BBAE_Option_Knowledge() {
        return currentConfig().BBAE_Option_Knowledge;
    }

    @NonNull
    @Override
    public String BBAE_PRIVACY_POLICY() {
        return currentConfig().BBAE_PRIVACY_POLICY;
    }

    @NonNull
    @Override
    public String BBAE_ACCOUNT_FUNDING_FAQ() {
        return currentConfig().BBAE_ACCOUNT_FUNDING_FAQ;
    }

    /**
     * Picks a set in three steps: the exact language code, then English, then a new default set.
     * Example: if only en was parsed and the language is LOCAL_ES, the ES lookup returns null and
     * the English set is used.
     */
    private FaqUrlConfigModel.FaqUrlConfig currentConfig() {
        if (configByLanguage == null || configByLanguage.isEmpty()) {
            // A new default set is built on each such call, so its links use the public host as it
            // stands at that moment.
            return new FaqUrlConfigModel.FaqUrlConfig();
        }

        // 先取出来当前的语言，没有配置的取英文的
        FaqUrlConfigModel.FaqUrlConfig config = configByLanguage.get(LanguageManager.getIns().getCodeOrEN());
        if (config == null) {
            config = configByLanguage.get(ComDataConstant.LOCAL_EN);
        }
        if (config == null) {
            config = new FaqUrlConfigModel.FaqUrlConfig();
        }
        return config;
    }
}
