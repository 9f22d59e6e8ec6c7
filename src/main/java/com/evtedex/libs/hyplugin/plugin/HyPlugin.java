package com.evtedex.libs.hyplugin.plugin;

import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;

/**
 * A native function a hybrid page calls by name; the request is served when the page asks for a
 * version not above getPluginVersion().
 */
public interface HyPlugin<T extends HyView> {
    String getPluginName();

    int getPluginVersion();

    void handlerRequest(Object params, HyResponseCallBack callBack, T view);
}
