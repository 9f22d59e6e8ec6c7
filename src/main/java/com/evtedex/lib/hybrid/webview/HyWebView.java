package com.evtedex.lib.hybrid.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyGlobalPluginManager;

import org.json.JSONObject;

/**
 * A hybrid web page: the web view plus the bridge "HyBridge". The page calls
 * HyBridge.callJsPlugin(name, version, params, callbackId) and gets the answer through
 * window.HyBridgeCallback(callbackId, response); native calls reach the page through
 * window.HyBridgeOnNative(action, params). Plugin calls are served only to pages on the api host.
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

    /**
     * Only pages of the app's own host may call the plugins, not a page the view was led to.
     */
    private static boolean isAppPage(String url) {
        Uri page = Uri.parse(url == null ? "" : url);
        Uri app = Uri.parse(DeURLConstant.JMSHost);
        return TextUtils.equals(page.getScheme(), app.getScheme()) && TextUtils.equals(page.getAuthority(), app.getAuthority());
    }

    private class Bridge {
        @JavascriptInterface
        public String getInitData() {
            return initData;
        }

        @JavascriptInterface
        public void callJsPlugin(String name, int version, String params, String callbackId) {
            post(() -> {
                if (hyView == null || !isAppPage(webView.getUrl())) {
                    return;
                }
                HyGlobalPluginManager.dispatch(hyView, name, version, params, response -> post(() ->
                        webView.evaluateJavascript("window.HyBridgeCallback && window.HyBridgeCallback("
                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(response)) + ")", null)));
            });
        }
    }
}
