package com.evtedex.commonlib.http;

import com.evtedex.commonlib.utils.CookieUtility;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The clients' cookies are the app's cookies (CookieUtility, shared with the web views): the
 * session the server sets, plus the version and device cookies every request carries.
 */
class NetCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieUtility.getInstance().saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return CookieUtility.getInstance().getCookies(url);
    }

    /**
     * Sends the stored cookies but keeps none of the response's.
     */
    static class ReadOnly extends NetCookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }
    }
}
