package com.evtedex.libs.hyplugin.callback;

/**
 * Receives the response of one hybrid call, usually a JSONObject built by HyDataUtil.
 */
public interface HyResponseCallBack {
    void callback(Object response);
}
