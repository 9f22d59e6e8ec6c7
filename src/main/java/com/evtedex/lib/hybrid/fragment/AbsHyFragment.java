/*
 * Makes a HyWebView the fragment's view, binds it with init data taken from the "hy_data"
 * argument, and then loads getPagePath() on the api host. Plugins copied from the global manager,
 * a CompositeDisposable that lasts as long as the view, and a key-value store are offered to those
 * plugins through HyView. Native calls to the page go through callJsPlugin, which does nothing
 * once the view has been destroyed.
 */
package com.evtedex.lib.hybrid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.lib.hybrid.webview.HyTitleCallBack;
import com.evtedex.lib.hybrid.webview.HyWebView;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyGlobalPluginManager;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A fragment showing one hybrid web page, getPagePath() on the api host, served by the global
 * plugins. Argument "hy_data" (JSON) is the page's init data.
 */
public abstract class AbsHyFragment extends Fragment implements HyView, HyTitleCallBack {
    protected HyWebView webView;
    /**
     * 2 visible, 3 not visible.
     */
    protected int mViewState = 3;
    /**
     * Copied when the fragment is constructed, so plugins added to the global list afterwards are
     * not in this one.
     */
    private final List<HyPlugin> plugins = new ArrayList<>(HyGlobalPluginManager.getIns().getGlobalPlugins());
    private final Map<String, Object> objectMap = new HashMap<>();
    private CompositeDisposable disposables;

    protected abstract String getPagePath();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new HyWebView(requireContext());
        webView.setHyTitleCallBack(this);
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created for each view rather than for the fragment, so work tied to a destroyed view is
        // cleared in onDestroyView and a recreated view starts with a fresh set.
        disposables = NetWorkService.newCompositeDisposable();
        initHyView();
    }

    protected void initHyView() {
        // bind runs before loadUrl, so the view already has this fragment and the init data when
        // the page starts loading.
        webView.bind(this, getInitData());
        String path = getPagePath();
        // A leading slash is dropped before HyDataUtil adds the host and parameters:
        // "/trade/index" becomes "trade/index".
        webView.loadUrl(HyDataUtil.addHostAndParame(path.startsWith("/") ? path.substring(1) : path));
    }

    private JSONObject getInitData() {
        String data = getArguments() == null ? null : getArguments().getString("hy_data");
        try {
            // Missing or unparsable hy_data falls back to an empty object, so bind always gets a
            // JSONObject.
            return data == null ? new JSONObject() : new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void onDestroyView() {
        // The disposables are released first, then the web view is destroyed and nulled; because
        // callJsPlugin checks for null, plugin answers that arrive after this are dropped.
        NetWorkService.recycleCompositeDisposable(disposables);
        if (webView != null) {
            webView.getWebView().destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public List<HyPlugin> getAllPluginList() {
        return plugins;
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return disposables;
    }

    @Override
    public int getViewState() {
        return mViewState;
    }

    @Override
    public void callJsPlugin(String action) {
        callJsPlugin(action, null);
    }

    @Override
    public void callJsPlugin(String action, Object params) {
        if (webView != null) {
            webView.callJs(action, wrap(params));
        }
    }

    @Override
    public void callJsPlugin(String action, Object params, HyResponseCallBack callBack) {
        if (webView != null) {
            webView.callJs(action, wrap(params), callBack);
        }
    }

    /**
     * A JSONObject goes to the page as {"Data": ...}, like the Flutter container sends it.
     */
    private Object wrap(Object params) {
        // Anything that is not a JSONObject, null and strings included, passes through unchanged.
        if (!(params instanceof JSONObject)) {
            return params;
        }
        JSONObject wrapped = new JSONObject();
        HyDataUtil.safePut(wrapped, "Data", params);
        // Sent as text: params {"a":1} go out as "{"Data":{"a":1}}".
        return wrapped.toString();
    }

    @Override
    public void saveObject(String k, Object v) {
        objectMap.put(k, v);
    }

    @Override
    public <T> T getObject(String k) {
        // An unchecked cast: asking for the wrong type T fails with ClassCastException where the
        // caller assigns the result.
        return (T) objectMap.get(k);
    }

    @Override
    public <T> T putIfAbsent(String k, T v) {
        // Checks containsKey rather than a null result, so a key stored with null keeps its null
        // and v is not stored; the return is whatever the map holds, either the earlier value or
        // v.
        if (!objectMap.containsKey(k)) {
            objectMap.put(k, v);
        }
        return (T) objectMap.get(k);
    }
}
