package com.evtedex.commonlib.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every http(s) navigation inside the one web view it serves, and holds the title to show
 * for it until the page reports its own.
 */
public class OnePageWebViewClient extends WebViewClient {
    protected final WebView onePageView;
    private String title;

    public OnePageWebViewClient(WebView onePageView) {
        this.onePageView = onePageView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            onePageView.loadUrl(url);
            return true;
        }
        return false;
    }
}
