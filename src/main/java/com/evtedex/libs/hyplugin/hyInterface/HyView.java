/*
 * The page as plugins see it. It gives the context, the plugin list that
 * HyGlobalPluginManager.dispatch searches by name, a CompositeDisposable for the page's
 * subscriptions, calls to the page's own plugins, and a per-view key-value store.
 */
package com.evtedex.libs.hyplugin.hyInterface;

import android.content.Context;

import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A hybrid page container (web or Flutter) as its plugins see it.
 */
public interface HyView {
    Context getContext();

    List<HyPlugin> getAllPluginList();

    CompositeDisposable getCompositeDisposable();

    /**
     * 2 visible, 3 not visible.
     */
    int getViewState();

    void callJsPlugin(String action);

    void callJsPlugin(String action, Object params);

    void callJsPlugin(String action, Object params, HyResponseCallBack callBack);

    void saveObject(String k, Object v);

    <T> T getObject(String k);

    <T> T putIfAbsent(String k, T v);
}
