package com.evtedex.commonlib.netstatus;

import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.SharePreferenceUtils;

import java.util.List;

/**
 * Reads the domain the user picked by hand in the old (pre line config) domain switch.
 */
public class DomainHelper {

    private static final String KEY_MANUAL_DOMAIN = "manual_domain";

    /**
     * The stored manual domain if it is one of domains (any stored value when domains is null),
     * otherwise defValue.
     */
    public static String getManualDomain(List<String> domains, String defValue) {
        String manual = SharePreferenceUtils.getString(KEY_MANUAL_DOMAIN, "", BbEnv.getApplication());
        if (!TextUtils.isEmpty(manual) && (domains == null || domains.contains(manual))) {
            return manual;
        }
        return defValue;
    }
}
