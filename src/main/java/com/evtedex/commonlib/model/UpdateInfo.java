/*
 * Supplies BaseUpdateInfo with the three Pro-suffixed map keys for the available version, the
 * current version and the URL. getKeyProvider builds a new anonymous KeyProvider on every call.
 */
package com.evtedex.commonlib.model;

import java.util.Map;

public class UpdateInfo extends BaseUpdateInfo {
    public UpdateInfo() {
        super();
    }

    public UpdateInfo(Map<String, String> version) {
        super(version);
    }

    @Override
    protected KeyProvider getKeyProvider() {
        return new KeyProvider() {
            @Override
            public String getAndroidAvailableVersionKey() {
                return "AndroidAvailableVersionPro";
            }

            @Override
            public String getAndroidCurrentVersionKey() {
                return "AndroidCurrentVersionPro";
            }

            @Override
            public String getAndroidUrlKey() {
                return "AndroidUrlPro";
            }
        };
    }
}
