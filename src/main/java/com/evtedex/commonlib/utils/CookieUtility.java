/*
 * Bridges OkHttp Cookie objects and the WebView's process-wide CookieManager, so HTTP code and web
 * pages share one cookie store. getCookies reads the store's cookie string for a URL and parses it
 * into Cookie objects. It then adds a _v cookie (app version) and a _d cookie (device id), scoped
 * to the parent domain, when they are absent. saveCookies writes cookies back and flushes them.
 * clearCookie wipes cookies and web storage, and switchDomain, after clearing, re-creates the
 * current host's and parent domain's cookies under a new domain. The single instance turns on
 * cookie acceptance when it is first created.
 */
package com.evtedex.commonlib.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieUtility {

    /**
     * Holder class: INSTANCE is created, and cookie acceptance turned on, the first time
     * getInstance reads it.
     */
    public static class Singleton {
        public static final CookieUtility INSTANCE = new CookieUtility();
    }

    public static CookieUtility getInstance() {
        return Singleton.INSTANCE;
    }

    private CookieUtility() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public List<Cookie> getCookies(@NonNull HttpUrl url) {
        List<Cookie> cookies = loadWebCookies(url);
        cookies = mergeDefaultCookies(url, cookies); // 添加默认cookie信息.
        return cookies;
    }

    /**
     * Each cookie is stored under the full request URL, then the store is flushed so the WebView
     * side sees it written out.
     */
    public void saveCookies(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        persistCookies(url, cookies);
        syncWebView();
    }

    @Deprecated
    public void switchDomain(String domain) {
        // Cookies are read for the configured host and its parent domain; a host cookie whose name
        // and value also appear under the parent is dropped, so a cookie seen under both is
        // rebuilt only at the parent level.
        HttpUrl httpUrl = HttpUrl.parse(BbEnv.getIns().getUrlConfig().host());
        if (httpUrl == null) {
            return;
        }
        List<Cookie> cookies = getCookies(httpUrl);
        HttpUrl parentHttpUrl = parentDomainUrl(httpUrl);
        List<Cookie> parentCookies = null;
        if (parentHttpUrl != null) {
            parentCookies = getCookies(parentHttpUrl);
            if (parentCookies != null) {
                for (Iterator<Cookie> iterator = cookies.iterator(); iterator.hasNext(); ) {
                    Cookie cookie = iterator.next();
                    for (int i = 0, count = parentCookies.size(); i < count; i++) {
                        Cookie parentCookie = parentCookies.get(i);
                        if (TextUtils.equals(cookie.name(), parentCookie.name())
                                && TextUtils.equals(cookie.value(), parentCookie.value())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        // Everything is cleared before the new domain is parsed, so an unparsable domain leaves
        // the store empty.
        clearCookie();
        L.td("CookieJar", "[[[clearCookie]]]");
        httpUrl = HttpUrl.parse(domain);
        if (httpUrl == null) {
            return;
        }
        // Host cookies go to the new host and parent cookies to the new host's parent domain, both
        // with their domain rewritten.
        rebuildWebCookies(httpUrl, cookies);
        if (parentCookies != null) {
            parentHttpUrl = parentDomainUrl(httpUrl);
            rebuildWebCookies(parentHttpUrl, parentCookies);
            getCookies(parentHttpUrl);
            getCookies(httpUrl);
        }
    }

    public void clearCookie() {
        //remove all the cookies in the process
        CookieManager.getInstance().removeAllCookies(null);
        //remove all the session cookies in the process
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().flush();
        //clear local data storage
        WebStorage.getInstance().deleteAllData();
    }

    public void syncWebView() {
        CookieManager.getInstance().flush();
    }

    private void rebuildWebCookies(HttpUrl httpUrl, List<Cookie> cookies) {
        // Each cookie keeps its name, value, path and expiry but takes httpUrl's host as its
        // domain, and is set under httpUrl.
        for (int i = 0, count = cookies.size(); i < count; i++) {
            Cookie cookie = cookies.get(i);
            Cookie newCookie = new Cookie.Builder()
                    .domain(httpUrl.host())
                    .name(cookie.name())
                    .value(cookie.value())
                    .path(cookie.path())
                    .expiresAt(cookie.expiresAt())
                    .build();
            CookieManager.getInstance().setCookie(httpUrl.toString(), newCookie.toString());
        }
    }

    private List<Cookie> loadWebCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<Cookie>();
        // The store returns one semicolon-separated name=value list, so the parsed cookies carry
        // only names and values. Each piece is parsed against a URL with just the scheme and host,
        // and pieces that fail to parse are skipped. An empty or missing entry gives an empty
        // list.
        String cookie = CookieManager.getInstance().getCookie(url.toString());
        if (!TextUtils.isEmpty(cookie)) {
            String[] cookieArray = cookie.split(";");
            for (String cookieString : cookieArray) {
                Cookie onceCookie = Cookie.parse(new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).build(), cookieString);
                if (onceCookie != null) {
                    cookies.add(onceCookie);
                }
            }
        }
        return cookies;
    }

    private void persistCookies(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            CookieManager.getInstance().setCookie(urlString, cookie.toString());
        }
    }

    private HttpUrl parentDomainUrl(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return null;
        }
        // Keeps the last two dot-separated labels of the host, so m.api.example.com gives
        // example.com, and the result has only scheme and host. A host with no dot returns the
        // input URL unchanged.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('.');
        String host = httpUrl.host();
        splitter.setString(host);
        String first = null;
        String second = null;
        // first and second trail through the labels, ending on the next-to-last and the last.
        while (splitter.hasNext()) {
            first = second;
            second = splitter.next();
        }
        if (first == null) {
            return httpUrl;
        }
        String retHost = String.format("%s.%s", first, second);
        return new HttpUrl.Builder().scheme(httpUrl.scheme()).host(retHost).build();
    }

    private List<Cookie> mergeDefaultCookies(HttpUrl url, List<Cookie> cookies) {
        System.nanoTime();
        boolean isHaveClientVersionCookie = false;
        boolean isHaveTokenCookie = false;
        // Scans for _v and _d by name, skipping null entries; the early return at the top fires
        // only once both were found on earlier elements.
        for (Cookie cookie : cookies) {
            if (isHaveClientVersionCookie && isHaveTokenCookie) {
                return cookies;
            }
            if (cookie == null) {
                continue;
            }
            if (TextUtils.equals(cookie.name(), "_v")) {
                isHaveClientVersionCookie = true;
            }
            if (TextUtils.equals(cookie.name(), "_d")) {
                isHaveTokenCookie = true;
            }
        }
        HttpUrl parentHttpUrl = parentDomainUrl(url);
        // Missing defaults are added to a copy, scoped to the parent domain, so the caller's list
        // is left as it was.
        List<Cookie> mergedCookies = new ArrayList<Cookie>(cookies);
        if (!isHaveClientVersionCookie)
            mergedCookies.add(createVersionCookie(parentHttpUrl));
        if (!isHaveTokenCookie)
            mergedCookies.add(createDeviceCookie(parentHttpUrl));
        return mergedCookies;
    }

    private Cookie createDeviceCookie(HttpUrl url) {
        return buildCookie(url, "_d", BbEnv.getIns().getDeviceId());
    }

    private Cookie createVersionCookie(HttpUrl url) {
        // The value is versionName.versionCode, so name 2.3 and code 45 give 2.3.45; Locale.US
        // keeps the digits ASCII.
        return buildCookie(url, "_v", String.format(Locale.US, "%s.%d", BbEnv.getIns().getVersionName(), BbEnv.getIns().getVersionCode()));
    }

    private Cookie buildCookie(HttpUrl url, String name, String value) {
        // 2030年11月1日
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2030);
        c.set(Calendar.MONTH, Calendar.NOVEMBER);
        c.set(Calendar.DATE, 1);
        Date expiredAt = c.getTime();

        // Cookies apply to every path of the given host.
        return new Cookie.Builder()
                .name(name)
                .value(value)
                .domain(url.host())
                .path("/")
                .expiresAt(expiredAt.getTime())
                .build();
    }

}
