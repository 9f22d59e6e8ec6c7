package com.evtedex.lib.hybrid.webview;

/**
 * Told the title of the page a HyWebView loaded.
 */
public interface HyTitleCallBack {
    void onReceivedTitle(String title);
}
