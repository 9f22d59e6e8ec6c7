package com.evtedex.commonlib.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.constant.BaseHyConstant;

/**
 * Introduces dxFeed, the quote data provider: its web page (the one the detail footer opens)
 * under the screen's title.
 */
public class DxFeedIntroductionActivity extends BaseActivity {

    @Override
    protected CharSequence pageTitle() {
        return getString(R.string.dx_feed_introduction_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(BaseHyConstant.withHost("m/dxFeed.html"));
    }
}
