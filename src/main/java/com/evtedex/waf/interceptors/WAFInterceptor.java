package com.evtedex.waf.interceptors;

import com.evtedex.waf.WAFPlugin;
import com.google.gson.JsonObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Base of the WAF interceptors: holds the plugin and builds the app's error envelope bodies.
 */
public abstract class WAFInterceptor implements Interceptor {

    protected final WAFPlugin plugin;

    protected WAFInterceptor(WAFPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * {"Outcome": outcome, "Message": message} as JSON, the shape of ResponseModel.
     */
    protected ResponseBody outcomeBody(String outcome, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Outcome", outcome);
        body.addProperty("Message", message);
        return ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }
}
