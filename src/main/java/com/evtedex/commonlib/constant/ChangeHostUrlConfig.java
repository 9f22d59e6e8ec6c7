/*
 * Wraps another IUrlConfig and forwards most calls to it, replacing only host() with the host
 * given at construction. Its constructor walks down any chain of nested wrappers to the innermost
 * AbsUrlConfig and makes this wrapper that config's host provider. As a result, URLs the
 * AbsUrlConfig builds with withHost, such as assetInfoUrl reached through forwarding, come out on
 * the new host. The rewiring changes the wrapped object itself, so it also affects any other
 * holder of that config.
 */
package com.evtedex.commonlib.constant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 包装另一个IUrlConfig，转发所有调用，只替换host
 */
public class ChangeHostUrlConfig implements IUrlConfig, IWithHost {
    private final IUrlConfig delegate;
    private final String hostName;

    public ChangeHostUrlConfig(@NonNull IUrlConfig delegate, @NonNull String host) {
        this.delegate = delegate;
        // Takes over the delegate's FAQ config, so this wrapper loads from assets only if the
        // delegate returns null.
        faqUrlConfig = delegate.getFaqUrlConfig();
        IUrlConfig config = delegate;
        // Follows delegate links through nested wrappers; a chain that ends in a type other than
        // AbsUrlConfig leaves nothing rewired.
        while (config instanceof ChangeHostUrlConfig) {
            config = ((ChangeHostUrlConfig) config).delegate;
            if (config instanceof AbsUrlConfig) {
                break;
            }
        }
        if (config instanceof AbsUrlConfig) {
            // 替换为change host
            ((AbsUrlConfig) config).setWithHost(this);
        }
        this.hostName = host;
    }

    @NonNull
    @Override
    public String host() {
        return hostName;
    }

    @Nullable
    @Override
    public String mApiHost() {
        // Only host() is replaced; the mapi host and publicHost still come from the delegate.
        return delegate.mApiHost();
    }

    @NonNull
    @Override
    public String defaultH5ServiceUrl() {
        return delegate.defaultH5ServiceUrl();
    }

    @NonNull
    @Override
    public List<String> getDomains() {
        return delegate.getDomains();
    }

    @NonNull
    @Override
    public String aboutUsUrl() {
        return delegate.aboutUsUrl();
    }

    @NonNull
    @Override
    public String aboutUsWebSiteTitle() {
        return delegate.aboutUsWebSiteTitle();
    }

    @NonNull
    @Override
    public String assetInfoUrl() {
        return delegate.assetInfoUrl();
    }

    @NonNull
    @Override
    public String faq() {
        return delegate.faq();
    }

    @NonNull
    @Override
    public String faqBindAch() {
        return delegate.faqBindAch();
    }

    @NonNull
    @Override
    public String faqRouteNumber() {
        return delegate.faqRouteNumber();
    }

    @Override
    public IFaqUrlConfig getConfigUrlFromAssets() {
        // Loads with this wrapper as the config, the same helper call AbsUrlConfig makes with
        // itself.
        return UrlConfigHelper.loadFaqUrlConfig(this);
    }

    @NonNull
    @Override
    public String privacyPolicyUrl() {
        return delegate.privacyPolicyUrl();
    }

    @NonNull
    @Override
    public String accountFeeUrl() {
        return delegate.accountFeeUrl();
    }

    @NonNull
    @Override
    public String faqUserOutChargeUrl() {
        return delegate.faqUserOutChargeUrl();
    }

    @NonNull
    @Override
    public String smartPriceUrl() {
        return delegate.smartPriceUrl();
    }

    @NonNull
    @Override
    public String faqWithdrawalVerify() {
        return delegate.faqWithdrawalVerify();
    }

    @NonNull
    @Override
    public String thirdPartDepositUrl() {
        return delegate.thirdPartDepositUrl();
    }

    @NonNull
    @Override
    public String payServiceUrl() {
        return delegate.payServiceUrl();
    }

    @NonNull
    @Override
    public String publicHost() {
        return delegate.publicHost();
    }

    @NonNull
    @Override
    public String inviteFriendUrl() {
        return delegate.inviteFriendUrl();
    }

    @NonNull
    @Override
    public String shareQrcodeUrl() {
        return delegate.shareQrcodeUrl();
    }

    private IFaqUrlConfig faqUrlConfig;

    @Override
    public IFaqUrlConfig getFaqUrlConfig() {
        // Same lazy pattern as AbsUrlConfig, but normally already filled by the constructor.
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
        return delegate.faqFundTransferUrl();
    }

    @NonNull
    @Override
    public String faqAccountFunding() {
        return delegate.faqAccountFunding();
    }

    @NonNull
    @Override
    public String faqWhyTotalAvailableLessThanTotalPosition() {
        return delegate.faqWhyTotalAvailableLessThanTotalPosition();
    }

    @Override
    public String faqAssetsUrl() {
        return delegate.faqAssetsUrl();
    }

    @NonNull
    @Override
    public String faqTradeUrl() {
        return delegate.faqTradeUrl();
    }

    @NonNull
    @Override
    public String faqCategoryOption() {
        return delegate.faqCategoryOption();
    }

    @NonNull
    @Override
    public String faqDeleteAccountUrl() {
        return delegate.faqDeleteAccountUrl();
    }

    @Override
    public String getShortUrlPrefix() {
        // Passes this wrapper, not the delegate, to the helper on every call.
        return UrlConfigHelper.getShortUrl(this);
    }
}
