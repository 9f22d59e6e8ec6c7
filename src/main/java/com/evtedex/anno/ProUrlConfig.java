package com.evtedex.anno;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.constant.AbsUrlConfig;
import com.evtedex.commonlib.constant.DeURLConstant;

import java.util.Collections;
import java.util.List;

/**
 * Urls of the pro app. The api and mapi hosts follow the line chosen in DomainConfigManager and
 * fall back to the built-in ones.
 */
public class ProUrlConfig extends AbsUrlConfig {
    private static final String MAPI_HOST = "https://mapi.brokerpro.example/";

    @NonNull
    @Override
    public String host() {
        return resolveHost(DeURLConstant.JMSHost);
    }

    @Nullable
    @Override
    public String mApiHost() {
        return resolveMapiHost(MAPI_HOST);
    }

    /**
     * The public help, fee and legal pages are served from the api host too.
     */
    @NonNull
    @Override
    public String publicHost() {
        return host();
    }

    /**
     * H5 pages are served from the api host.
     */
    @NonNull
    @Override
    public String defaultH5ServiceUrl() {
        return host();
    }

    /**
     * The built-in api hosts DomainConfigManager starts from.
     */
    @NonNull
    @Override
    public List<String> getDomains() {
        return Collections.singletonList(DeURLConstant.JMSHost);
    }
}
