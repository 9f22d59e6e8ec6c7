/*
 * Declares the contract for the URL provider: hosts, page and FAQ links, a domain list, a
 * short-link prefix and access to IFaqUrlConfig sets. The nested I18nString is a CharSequence that
 * holds English, simplified Chinese and traditional Chinese text. It resolves which text to show
 * through ThemeCompat.langText on every call.
 */
package com.evtedex.commonlib.constant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.view.ThemeCompat;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IUrlConfig {

    @NotNull String payServiceUrl();

    @NotNull String host();

    /**
     * This is the only host getter marked nullable, so callers must handle a null API host.
     */
    @Nullable String mApiHost();

    @NotNull String assetInfoUrl();

    @NotNull String faq();

    @NotNull String privacyPolicyUrl();

    @NotNull String aboutUsUrl();

    String faqAssetsUrl();

    @NotNull String faqDeleteAccountUrl();

    @NotNull String faqUserOutChargeUrl();

    @NotNull String faqWithdrawalVerify();

    @NotNull String faqAccountFunding();

    @NotNull String faqTradeUrl();

    @NotNull String faqFundTransferUrl();

    @NotNull String shareQrcodeUrl();

    @NotNull String faqCategoryOption();

    @NotNull String smartPriceUrl();

    @NotNull String faqBindAch();

    @NotNull String faqRouteNumber();

    @NotNull String defaultH5ServiceUrl();

    @NotNull String faqWhyTotalAvailableLessThanTotalPosition();

    @NotNull String accountFeeUrl();

    @NotNull String inviteFriendUrl();

    @NotNull String thirdPartDepositUrl();

    IFaqUrlConfig getFaqUrlConfig();

    @NotNull String publicHost();

    @NonNull List<String> getDomains();

    String getShortUrlPrefix();

    @NotNull String aboutUsWebSiteTitle();

    IFaqUrlConfig getConfigUrlFromAssets();

    /**
     * Text is resolved on each call, so length and content can change after a language switch;
     * don't keep a length across one.
     */
    class I18nString implements CharSequence {
        /**
         * Missing translations default to English: one argument fills all three fields, and two
         * arguments copy enUS into zhTW, so ("A", "B") shows "A" for traditional Chinese.
         */
        public I18nString(String enUS) {
            this(enUS, enUS);
        }
        public I18nString(String enUS, String zhCN) {
            this(enUS, zhCN, enUS);
        }

        public I18nString(String enUS, String zhCN, String zhTW) {
            this.enUS = enUS;
            this.zhCN = zhCN;
            this.zhTW = zhTW;
        }

        public final String enUS;
        public final String zhCN;
        public final String zhTW;

        @Override
        public char charAt(int index) {
            String string = ThemeCompat.langText(enUS, zhCN, zhTW);
            if (string != null) {
                return string.charAt(index);
            }
            // When the resolved text is null, the sequence behaves as empty: charAt returns char 0
            // for any index, length returns 0 and subSequence returns "".
            return 0;
        }

        @Override
        public int length() {
            String string = ThemeCompat.langText(enUS, zhCN, zhTW);
            if (string != null) {
                return string.length();
            }
            return 0;
        }

        @NonNull
        @Override
        public CharSequence subSequence(int start, int end) {
            String string = ThemeCompat.langText(enUS, zhCN, zhTW);
            if (string != null) {
                return string.subSequence(start, end);
            }
            return "";
        }

        @NonNull
        @Override
        public String toString() {
            // Builds the string through subSequence over the full length, so a null resolution
            // gives "" rather than null.
            return subSequence(0, length()).toString();
        }
    }
}
