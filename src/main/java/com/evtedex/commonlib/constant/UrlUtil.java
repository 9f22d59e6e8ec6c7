/*
 * Parses URLs with android.net.Uri to read a query parameter, to check whether a link's host falls
 * under a list of domains, and to build the download link of an uploaded file on the configured
 * host.
 */
package com.evtedex.commonlib.constant;

import android.net.Uri;
import android.text.TextUtils;

import com.evtedex.commonlib.BbEnv;

/**
 * Small URL helpers: query parameters, the allow-list of domains, uploaded-file links.
 */
public class UrlUtil {

    /**
     * Returns null for an empty url, for a missing parameter, or for an opaque uri such as a
     * mailto: link, where getQueryParameter throws.
     */
    public static String getParameterValue(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * An http(s) URL whose host is one of the domains or a sub-domain of one.
     */
    public static boolean isAllowedUrl(String url, String[] domains) {
        if (TextUtils.isEmpty(url) || domains == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : domains) {
            String d = domain.toLowerCase();
            // Matching on "." + d keeps a look-alike such as badexample.com from passing for
            // example.com, while a.example.com still passes.
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    public static String genUploadedFileUrl(String fileKey) {
        return BbEnv.urlConfig().host() + "api/v2/file/download?key=" + Uri.encode(fileKey);
    }
}
