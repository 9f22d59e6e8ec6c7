package com.evtedex.libs.hyplugin.plugin;

import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.imp.DialogPlugin;
import com.evtedex.libs.hyplugin.plugin.imp.ErrorPlugin;
import com.evtedex.libs.hyplugin.plugin.imp.FilePickerPlugin;
import com.evtedex.libs.hyplugin.plugin.imp.PickerViewPlugin;
import com.evtedex.libs.hyplugin.plugin.imp.SharePlugin;
import com.evtedex.libs.hyplugin.plugin.imp.StylePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugins every hybrid page gets, and the dispatch of a page call to one of them.
 */
public class HyGlobalPluginManager {
    private static final HyGlobalPluginManager INSTANCE = new HyGlobalPluginManager();

    private final List<HyPlugin> globalPlugins = new ArrayList<>();

    private HyGlobalPluginManager() {
        globalPlugins.add(new ErrorPlugin());
        globalPlugins.add(new PickerViewPlugin());
        globalPlugins.add(new DialogPlugin());
        globalPlugins.add(new FilePickerPlugin());
        globalPlugins.add(new StylePlugin());
        globalPlugins.add(new SharePlugin());
    }

    public static HyGlobalPluginManager getIns() {
        return INSTANCE;
    }

    public List<HyPlugin> getGlobalPlugins() {
        return globalPlugins;
    }

    /**
     * Runs the view's plugin named name. A JSON string or a map is handed to the plugin as a
     * JSONObject. No plugin of that name, or only an older version, answers Code -2.
     */
    public static void dispatch(HyView view, String name, int version, Object params, HyResponseCallBack callBack) {
        for (HyPlugin plugin : view.getAllPluginList()) {
            if (plugin.getPluginName().equals(name)) {
                if (plugin.getPluginVersion() < version) {
                    callBack.callback(HyDataUtil.buildHyFailData(-2, "version not supported: " + name + " " + version));
                } else {
                    plugin.handlerRequest(toJson(params), callBack, view);
                }
                return;
            }
        }
        callBack.callback(HyDataUtil.buildHyFailData(-2, "no plugin: " + name));
    }

    private static Object toJson(Object params) {
        if (params instanceof Map) {
            return new JSONObject((Map) params);
        }
        if (params instanceof String) {
            try {
                return new JSONObject((String) params);
            } catch (JSONException ignored) {
            }
        }
        return params;
    }
}
