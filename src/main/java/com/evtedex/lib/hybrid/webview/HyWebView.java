package com.evtedex.lib.hybrid.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyGlobalPluginManager;

import org.json.JSONObject;

/**
 * A hybrid web page: the web view plus the bridge "HyBridge". The page calls
 * HyBridge.callJsPlugin(name, version, params, callbackId) and gets the answer through
 * window.HyBridgeCallback(callbackId, response); native calls reach the page through
 * window.HyBridgeOnNative(action, params).
 */
public class HyWebView extends FrameLayout {
    private final HyBaseWebView webView;
    private HyTitleCallBack titleCallBack;
    private HyView hyView;
    private String initData = "{}";

    public HyWebView(Context context) {
        super(context);
        webView = createWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallBack != null) {
                    titleCallBack.onReceivedTitle(title);
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), "HyBridge");
    }

    protected HyBaseWebView createWebView(Context context) {
        return new HyBaseWebView(context);
    }

    public HyBaseWebView getWebView() {
        return webView;
    }

    public void setHyTitleCallBack(HyTitleCallBack titleCallBack) {
        this.titleCallBack = titleCallBack;
    }

    /**
     * The container whose plugins serve the page, and the data the page reads at start.
     */
    public void bind(HyView hyView, JSONObject initData) {
        this.hyView = hyView;
        this.initData = initData == null ? "{}" : initData.toString();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void callJs(String action, Object params) {
        webView.evaluateJavascript("window.HyBridgeOnNative && window.HyBridgeOnNative("
                + JSONObject.quote(action) + "," + JSONObject.quote(params == null ? "" : params.toString()) + ")", null);
    }

    public void callJs(String action, Object params, HyResponseCallBack callBack) {
        webView.evaluateJavascript("window.HyBridgeOnNative ? window.HyBridgeOnNative("
                + JSONObject.quote(action) + "," + JSONObject.quote(params == null ? "" : params.toString()) + ") : null",
                callBack::callback);
    }

    private class Bridge {
        @JavascriptInterface
        public String getInitData() {
            return initData;
        }

        @JavascriptInterface
        public void callJsPlugin(String name, int version, String params, String callbackId) {
            post(() -> {
                if (hyView == null) {
                    return;
                }
                HyGlobalPluginManager.dispatch(hyView, name, version, params, response -> post(() ->
                        webView.evaluateJavascript("window.HyBridgeCallback && window.HyBridgeCallback("
                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(response)) + ")", null)));
            });
        }
    }
}
