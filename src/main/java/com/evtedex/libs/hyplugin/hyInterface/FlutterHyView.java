/*
 * Extends HyView with the page-level controls of a Flutter container: title, init data, loading
 * and retry states, plugin registration, messages sent to the page, top tips, and opening further
 * Flutter or web pages from a Bundle.
 */
package com.evtedex.libs.hyplugin.hyInterface;

import android.os.Bundle;

import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import org.json.JSONObject;

/**
 * A Flutter page container: the page controls that the Flutter side drives through the channel.
 */
public interface FlutterHyView extends HyView {
    void setTitleView(JSONObject titleData);

    JSONObject getHybridInitData();

    void setWebInitData(JSONObject initData);

    void showRetry();

    void showLoading();

    void dismissLoading();

    void addViewPlugin(HyPlugin hyPlugin);

    void setDefaultPlugin(HyPlugin defaultPlugin);

    void sendToJsMessage(Object jsonObject, HyResponseCallBack hyResponseCallBack);

    void loadUrl(String url);

    boolean isHyActivityPage();

    void setSideSlip(boolean sideSlip);

    void changeCloseIcon();

    void openNewFlutter(Bundle bundle);

    void openNewWebView(Bundle bundle);

    void showTopTips(JSONObject data);

    void dismissTopTips();
}
