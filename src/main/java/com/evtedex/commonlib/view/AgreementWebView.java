/*
 * A WebView for showing agreement pages that reports load progress and page titles to an optional
 * AgreementWebRefresh listener. A preference read once at construction decides whether non-file
 * URLs get an extra "_hw=0" parameter and whether the view renders in software. Both loadUrl
 * overloads apply that parameter and then expand the URL with HyDataUtil before loading.
 * loadWebUrlWithCookie first builds an Accept-Language header and syncs app cookies for the URL,
 * then loads with that header. Loading starts when a page starts and ends when it finishes or
 * reaches full progress.
 */
package com.evtedex.commonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.R;
import com.evtedex.commonlib.manager.WebViewCookieManager;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.webview.OnePageWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class AgreementWebView  extends WebView {

    private AgreementWebRefresh refreshListener;

    /**
     * Read only in initWebView, so a later change to the preference has no effect on a view that
     * already exists.
     */
    private boolean reportNativeError = false;

    private String url;
    /**
     * Null until syncCookies runs. After that it always holds the Accept-Language entry.
     */
    private Map headers;



    public AgreementWebView(Context context) {
        super(context);
        initWebView();
    }

    public AgreementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public AgreementWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private String toFullUrl(String url) {
        return HyDataUtil.addHostAndParame(url);
    }

    @Override
    public void loadUrl(String url, @NonNull Map<String, String> additionalHttpHeaders) {
        // URLs that start with "file" are left unchanged. Any other URL gains "_hw=0" when native
        // error reporting is on, before the host and parameters are added.
        if (!url.startsWith("file") && reportNativeError) {
            url = HyDataUtil.addUrlParam(url, "_hw", "0");
        }
        super.loadUrl(toFullUrl(url), additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        if (!url.startsWith("file") && reportNativeError) {
            url = HyDataUtil.addUrlParam(url, "_hw", "0");
        }
        super.loadUrl(toFullUrl(url));
    }

    public void loadWebUrl(@NonNull String webUrl, AgreementWebRefresh agreementWebRefresh){
        url = webUrl;
        refreshListener = agreementWebRefresh;
        // Goes through the overridden single-argument loadUrl, so the parameter and host rules
        // apply here too.
        loadUrl(webUrl);
    }


    public void loadWebUrlWithCookie(@NonNull String webUrl, AgreementWebRefresh agreementWebRefresh){
        url = webUrl;
        refreshListener = agreementWebRefresh;
        syncCookies(getContext(), url);
        // syncCookies has just filled headers, so the header overload is the branch taken here.
        if (null != headers && !headers.isEmpty()) {
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    private void hideLoading() {
        if(refreshListener!=null){
            refreshListener.dismissLoading();
        }
    }

    private void showLoading(){
        if (refreshListener!=null){
            refreshListener.showLoading();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // The same flag also switches the view to a software layer further down.
        reportNativeError = SPUtility.getBooleanWithDefault("report_native_error", false);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);

        if (reportNativeError) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Exposes an object to page scripts under the name "injectedObject". Its only bridged
        // method is toString.
        this.addJavascriptInterface(new InjectedObject(), "injectedObject");
        OnePageWebViewClient webViewClient = new AgreementPageClient(this);
        // The client is given the localized agreement title.
        webViewClient.setTitle(getContext().getString(R.string.agreement_agree));
        setWebViewClient(webViewClient);

        ProgressChromeClient webChromeClient = new ProgressChromeClient();
        setWebChromeClient(webChromeClient);
    }

    static class InjectedObject {
        @JavascriptInterface
        @NonNull
        @Override
        public String toString() {
            return "injectedObject";
        }
    }

    class AgreementPageClient extends OnePageWebViewClient {

        public AgreementPageClient(WebView onePageView) {
            super(onePageView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start asks the listener to show loading. Finish and full progress both
            // hide it, so dismissLoading may be called twice for one page.
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Blank titles are ignored, so the listener keeps its previous title.
            updateTitle(view.getTitle());
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the failing URL in a short toast in addition to the default handling.
            Toast.makeText(AgreementWebView.this.getContext(), failingUrl, Toast.LENGTH_SHORT).show();
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hiding at 100 percent covers cases where onPageFinished comes late or does not
            // arrive.
            if(newProgress==100){
                hideLoading();
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private void updateTitle(String title){
        if(refreshListener!=null && !TextUtils.isEmpty(title))
        refreshListener.updateTitle(title);
    }

    /**
     * init the header of request and sync the app cookies for the url
     */
    private void syncCookies(Context context, String url) {
        // Replaced with a new map on every call, so only the current Accept-Language value is
        // sent.
        headers = new HashMap();
        headers.put("Accept-Language", ViewUtil.getLocalCode());
        WebViewCookieManager.synCookieWithAppHost(this, url);
    }

    public interface AgreementWebRefresh{
        void dismissLoading();
        void showLoading();
        void updateTitle(String title);
    }

}
