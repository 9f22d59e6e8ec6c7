package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Version info read from the server's version map. Each app variant names its own keys through
 * getKeyProvider.
 */
public abstract class BaseUpdateInfo implements Serializable {
    /**
     * The newest version on Google Play; empty or null when none is known.
     */
    public static String googlePlayCurrentVersion;

    public String AndroidAvailableVersion;
    public String AndroidCurrentVersion;
    public String AndroidUrl;
    /**
     * Prefix of the app's short links.
     */
    public String ShortUrl;

    public BaseUpdateInfo() {
    }

    public BaseUpdateInfo(Map<String, String> version) {
        KeyProvider keys = getKeyProvider();
        AndroidAvailableVersion = version.get(keys.getAndroidAvailableVersionKey());
        AndroidCurrentVersion = version.get(keys.getAndroidCurrentVersionKey());
        AndroidUrl = version.get(keys.getAndroidUrlKey());
        ShortUrl = version.get("ShortUrl");
    }

    /**
     * Called from the constructor, so it must not depend on subclass fields.
     */
    protected abstract KeyProvider getKeyProvider();

    public interface KeyProvider {
        String getAndroidAvailableVersionKey();

        String getAndroidCurrentVersionKey();

        String getAndroidUrlKey();
    }
}
