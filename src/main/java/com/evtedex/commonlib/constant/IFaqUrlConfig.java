/*
 * Declares one not-null getter per help or FAQ link and nests the model those links are parsed
 * into. FaqUrlConfigModel holds one FaqUrlConfig per language, and its Gson names map the
 * hyphenated zh-CN and zh-TW keys onto Java fields. Each FaqUrlConfig starts with default links
 * built from the public host. Gson runs the no-arg constructor first, so keys absent from the
 * parsed data keep their defaults.
 */
package com.evtedex.commonlib.constant;

import com.evtedex.commonlib.BbEnv;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface IFaqUrlConfig {
    @NotNull String BBAEURL_ASSETS_DEFINE();

    @NotNull String BBAEURL_DECLARE_LEGALFEE();

    @NotNull String BBAEURL_DECLARE_WIRETRANSFERINFAQ();

    @NotNull String BBAEURL_DELETE_ACCOUNT();

    @NotNull String BBAEURL_PLATFORM_LEGALAGREEMENT();

    @NotNull String BBAEURL_PLATFORM_WEB();

    @NotNull String BBAEURL_WITHDRAWAL_VERIFY();

    @NotNull String BBAE_ACCOUNT_FUNDING_FAQ();

    @NotNull String BBAE_ACH_GuideBind();

    @NotNull String BBAE_BindACH_NOCheck();

    @NotNull String BBAE_OPTION_EXERCISE();

    @NotNull String BBAE_Option_Knowledge();

    @NotNull String BBAE_PRIVACY_POLICY();

    @NotNull String BBAE_ROBO_FEEURL();

    @NotNull String BBAE_TRADE_FEEURL();

    @NotNull String ENTRUST_ORDER_INSTRUCTION();

    @NotNull String BBAEURL_DECLARE_HELPCENTER();

    class FaqUrlConfigModel implements Serializable {

        /**
         * Only these four language sets exist; FaqUrlConfigImpl maps other languages onto them.
         */
        public FaqUrlConfig en;
        public FaqUrlConfig es;
        @SerializedName("zh-CN")
        public FaqUrlConfig zh_CN;
        @SerializedName("zh-TW")
        public FaqUrlConfig zh_TW;

        public static class FaqUrlConfig {
            /**
             * Field initializers call publicUrl while the object is built, so the host is captured
             * once per instance, and a later host change leaves links already built unchanged.
             */
            public String BBAEURL_PLATFORM_LEGALAGREEMENT = publicUrl("");
            /**
             * This is the one default not joined to the public host; it keeps this absolute
             * address whatever host is configured.
             */
            public String BBAEURL_PLATFORM_WEB = "https://www.broker.example";
            public String BBAEURL_DECLARE_LEGALFEE = publicUrl("fees/");
            public String BBAEURL_DECLARE_WIRETRANSFERINFAQ = publicUrl("faq/account-funding/#712-how-do-i-transfer-funds-into-my-brokerage-account");
            public String BBAEURL_DELETE_ACCOUNT = publicUrl("faq/account-management/#1014-how-do-i-close-my-account");
            public String BBAEURL_ASSETS_DEFINE = publicUrl("faq/glossary/");
            public String BBAEURL_DECLARE_HELPCENTER = publicUrl("faq/");
            public String BBAEURL_WITHDRAWAL_VERIFY = publicUrl("faq/account-funding/#717-why-is-authentication-required-for-withdrawals");
            public String ENTRUST_ORDER_INSTRUCTION = publicUrl("faq/trading/#954-what-type-of-orders-does-broker-accept");
            public String BBAE_ROBO_FEEURL = publicUrl("fees/#521-asset-allocation-portfolios");
            public String BBAE_TRADE_FEEURL = publicUrl("fees/#498-transferring-funds");
            public String BBAE_Option_Knowledge = publicUrl("faq/options/");
            public String BBAE_BindACH_NOCheck = publicUrl("faq/account-funding/#722-what-is-a-routing-number");
            public String BBAE_ACH_GuideBind = publicUrl("zh-cn/%E5%B8%AE%E5%8A%A9/%e8%b4%a6%e6%88%b7%e5%85%a5%e9%87%91%e6%96%b9%e6%b3%95/#3968-%e5%a6%82%e4%bd%95%e5%9c%a8broker%e7%bb%91%e5%ae%9aach");
            public String BBAE_OPTION_EXERCISE = publicUrl("faq/options/#689-why-is-the-total-available-to-exercise-less-than-my-total-position");
            public String BBAE_PRIVACY_POLICY = publicUrl("legal/broker_privacy_policy");
            public String BBAE_ACCOUNT_FUNDING_FAQ = publicUrl("faq/account-funding/");

            /**
             * Plain concatenation with no slash handling: host "H/" and path "faq/" give "H/faq/",
             * and publicUrl("") returns the host itself.
             */
            private String publicUrl(String url) {
                return BbEnv.urlConfig().publicHost() + url;
            }
        }
    }
}
