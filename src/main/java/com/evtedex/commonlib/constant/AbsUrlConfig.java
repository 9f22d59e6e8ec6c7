/*
 * Supplies the app's web and help-page URLs from two sources: help and policy links are read from
 * an IFaqUrlConfig that is loaded from assets on first use and then cached, while page links are
 * built by appending a relative path to the host of a replaceable IWithHost provider. The provider
 * starts as the instance itself, and ChangeHostUrlConfig swaps itself in through setWithHost so
 * every withHost-built URL follows its host. The two resolve methods let subclasses pick an API
 * host from DomainConfigManager, preferring the active line, then the default line, then the
 * caller's fallback.
 */
package com.evtedex.commonlib.constant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.netstatus.DomainConfigManager;
import com.evtedex.commonlib.netstatus.model.DomainLineConfig;

import org.jetbrains.annotations.NotNull;

public abstract class AbsUrlConfig implements IUrlConfig, IWithHost {
    /**
     * Starts as this, so withHost and withPublicHost use the subclass's own host() and
     * publicHost() until setWithHost replaces it.
     */
    private IWithHost hostProvider = this;

    /**
     * Null until getFaqUrlConfig loads it or setFaqUrlConfig supplies one; every FAQ getter below
     * reads through it.
     */
    private IFaqUrlConfig faqUrlConfig;

    public void setWithHost(@NonNull IWithHost hostProvider) {
        this.hostProvider = hostProvider;
    }

    @NonNull
    @Override
    public String aboutUsUrl() {
        return getFaqUrlConfig().BBAEURL_PLATFORM_WEB();
    }

    /**
     * 当前aboutUs显示的域名
     *
     * @return str
     */
    @NonNull
    @Override
    public String aboutUsWebSiteTitle() {
        return "www.evtedex.com";
    }

    @NonNull
    @Override
    public String assetInfoUrl() {
        return withHost("m/assetInfo_v2.html");
    }

    @NonNull
    @Override
    public String faq() {
        return getFaqUrlConfig().BBAEURL_DECLARE_HELPCENTER();
    }

    @NonNull
    @Override
    public String faqBindAch() {
        return getFaqUrlConfig().BBAE_ACH_GuideBind();
    }

    @NonNull
    @Override
    public String faqRouteNumber() {
        return getFaqUrlConfig().BBAE_BindACH_NOCheck();
    }

    @Override
    public IFaqUrlConfig getConfigUrlFromAssets() {
        return UrlConfigHelper.loadFaqUrlConfig(this);
    }

    @NonNull
    @Override
    public String privacyPolicyUrl() {
        return getFaqUrlConfig().BBAE_PRIVACY_POLICY();
    }

    @NonNull
    @Override
    public String accountFeeUrl() {
        return getFaqUrlConfig().BBAEURL_DECLARE_LEGALFEE();
    }

    @NonNull
    @Override
    public String faqUserOutChargeUrl() {
        return getFaqUrlConfig().BBAE_TRADE_FEEURL();
    }

    @NonNull
    @Override
    public String smartPriceUrl() {
        return getFaqUrlConfig().BBAE_ROBO_FEEURL();
    }

    @NonNull
    @Override
    public String faqWithdrawalVerify() {
        return getFaqUrlConfig().BBAEURL_WITHDRAWAL_VERIFY();
    }

    @NonNull
    @Override
    public String thirdPartDepositUrl() {
        return withHost("m/rapydService.html");
    }

    @NonNull
    @Override
    public String payServiceUrl() {
        return withHost("m/payService.html");
    }

    @NonNull
    @Override
    public String inviteFriendUrl() {
        return withHost("m/discoverPage.html");
    }

    @NonNull
    @Override
    public String shareQrcodeUrl() {
        // Built on getShortUrlPrefix rather than on withHost.
        return getShortUrlPrefix() + "/i/@?f=ss";
    }

    /**
     * Lazy load: the first call reads from assets and caches the result, later calls return the
     * cached object, and setFaqUrlConfig(null) makes the next call load again.
     */
    @Override
    public IFaqUrlConfig getFaqUrlConfig() {
        if (faqUrlConfig == null) {
            faqUrlConfig = getConfigUrlFromAssets();
        }
        return faqUrlConfig;
    }

    public void setFaqUrlConfig(IFaqUrlConfig faqUrlConfig) {
        this.faqUrlConfig = faqUrlConfig;
    }

    @NonNull
    @Override
    public String faqFundTransferUrl() {
        return getFaqUrlConfig().BBAEURL_DECLARE_WIRETRANSFERINFAQ();
    }

    @Override
    public String faqAssetsUrl() {
        return getFaqUrlConfig().BBAEURL_ASSETS_DEFINE();
    }

    @NonNull
    @Override
    public String faqTradeUrl() {
        return getFaqUrlConfig().ENTRUST_ORDER_INSTRUCTION();
    }

    @NonNull
    @Override
    public String faqCategoryOption() {
        return getFaqUrlConfig().BBAE_Option_Knowledge();
    }

    @NonNull
    @Override
    public String faqWhyTotalAvailableLessThanTotalPosition() {
        return getFaqUrlConfig().BBAE_OPTION_EXERCISE();
    }

    @NonNull
    @Override
    public String faqAccountFunding(){
        return getFaqUrlConfig().BBAE_ACCOUNT_FUNDING_FAQ();
    }

    @NonNull
    @Override
    @NotNull
    public String faqDeleteAccountUrl() {
        return getFaqUrlConfig().BBAEURL_DELETE_ACCOUNT();
    }

    public String withHost(String path) {
        return hostProvider.host() + path;
    }

    public String withPublicHost(String path) {
        return hostProvider.publicHost() + path;
    }

    @Override
    public String getShortUrlPrefix() {
        // Not cached here; the helper is asked again on every call.
        return UrlConfigHelper.getShortUrl(this);
    }

    /**
     * 获取api域名
     * 优先获取域名切换，如果为空则使用默认的域名配置
     * 如果默认的域名配置为空则直接返回传入的默认域名
     *
     * @param defValue 默认域名
     * @return String api接口的主机名
     */
    @NonNull
    protected final String resolveHost(@NonNull String defValue) {
        // 优先获取切换线路
        String activeHost = DomainConfigManager.getInstance().getActiveApiHost();
        // isEmpty treats both null and "" as no active line, so either one falls through to the
        // default line.
        if (!TextUtils.isEmpty(activeHost)) {
            return activeHost;
        }
        // 获取默认线路
        DomainLineConfig.LineConfig defaultLine = DomainConfigManager.getInstance().getDefaultLine();
        // An empty host from the default line also counts as unset and falls through to defValue.
        if (defaultLine != null && !TextUtils.isEmpty(defaultLine.getApiHost())) {
            return defaultLine.getApiHost();
        }
        // Example: no active host and a default line whose api host is empty returns defValue
        // unchanged.
        return defValue;
    }

    /**
     * 获取mapi域名
     * 优先获取域名切换，如果为空则使用默认的域名配置
     * 如果默认的域名配置为空则直接返回传入的默认域名
     *
     * @param defValue 默认域名
     * @return String mapi接口的主机名
     */
    @NonNull
    protected final String resolveMapiHost(@NonNull String defValue) {
        // 优先获取切换线路
        String activeHost = DomainConfigManager.getInstance().getActiveMapiHost();
        if (!TextUtils.isEmpty(activeHost)) {
            return activeHost;
        }
        // 获取默认线路
        DomainLineConfig.LineConfig defaultLine = DomainConfigManager.getInstance().getDefaultLine();
        // Same order as resolveHost, but reading the mapi host of the active and default lines.
        if (defaultLine != null && !TextUtils.isEmpty(defaultLine.getMapiHost())) {
            return defaultLine.getMapiHost();
        }
        return defValue;
    }
}
