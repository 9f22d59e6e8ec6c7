package com.evtedex.commonlib.manager;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.utils.CookieUtility;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Gives a web page the app's session cookies.
 */
public class WebViewCookieManager {

    /**
     * Copies the cookies of the app host (the api session plus the _v/_d defaults) onto the url
     * and lets the web view send them.
     */
    public static void synCookieWithAppHost(WebView webView, String url) {
        HttpUrl pageUrl = url == null ? null : HttpUrl.parse(url);
        HttpUrl appUrl = HttpUrl.parse(BbEnv.getIns().getUrlConfig().host());
        if (pageUrl == null || appUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        List<Cookie> cookies = CookieUtility.getInstance().getCookies(appUrl);
        for (Cookie cookie : cookies) {
            if (!cookie.matches(pageUrl)) {
                continue;
            }
            cookieManager.setCookie(url, cookie.name() + "=" + cookie.value());
        }
        cookieManager.flush();
    }
}
