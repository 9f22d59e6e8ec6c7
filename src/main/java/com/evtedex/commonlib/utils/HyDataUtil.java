/*
 * Builds JSON replies for hybrid pages and adjusts urls for them. Every put goes through safePut,
 * so none of the builders throw. The success and fail builders layer on one another: buildSuccess
 * adds Data to the bare success object, and buildHyFailData adds Code to the fail object with a
 * message. The url helpers rewrite query strings and prefix relative paths with the api host.
 */
package com.evtedex.commonlib.utils;

import android.net.Uri;

import com.evtedex.commonlib.constant.DeURLConstant;
import com.evtedex.commonlib.manager.LanguageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the replies sent back to hybrid (web) pages, in the api envelope
 * {"Outcome": "Success" | "Fail", "Code": ..., "Message": ..., "Data": ...}, and hybrid urls.
 */
public class HyDataUtil {
    public static final String SUCCESS = "Success";
    public static final String FAIL = "Fail";

    /**
     * JSONException is logged and swallowed, so the key is simply missing when the put is refused.
     */
    public static void safePut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getHySuccessData() {
        JSONObject json = new JSONObject();
        safePut(json, "Outcome", SUCCESS);
        return json;
    }

    public static JSONObject buildSuccess(Object data) {
        JSONObject json = getHySuccessData();
        // A null data value removes the key with Android's JSONObject, so the reply then carries
        // only Outcome.
        safePut(json, "Data", data);
        return json;
    }

    public static JSONObject getHyFailData() {
        return getHyFailData("");
    }

    public static JSONObject getHyFailData(String message) {
        JSONObject json = new JSONObject();
        safePut(json, "Outcome", FAIL);
        safePut(json, "Message", message);
        return json;
    }

    public static JSONObject buildHyFailData(int code, String message) {
        JSONObject json = getHyFailData(message);
        safePut(json, "Code", code);
        return json;
    }

    public static JSONObject buildHyExceptionData(Throwable e) {
        // String.valueOf turns a null exception message into the text "null"; only a null
        // Throwable gives an empty message.
        return getHyFailData(e == null ? "" : String.valueOf(e.getMessage()));
    }

    /**
     * Adds (or replaces) one query parameter.
     */
    public static String addUrlParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        // The query is rebuilt without every existing value of the key, and the key is appended
        // once at the end. For "p?k=1&x=2&k=3" with k=9, the result is "p?x=2&k=9". The replaced
        // key moves to the end, and the remaining parameters are re-encoded by the builder.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        builder.appendQueryParameter(key, value);
        return builder.build().toString();
    }

    /**
     * Puts the api host before a relative path and adds the app language parameter.
     */
    public static String addHostAndParame(String url) {
        if (url == null) {
            return null;
        }
        // Urls that start with "http" or "file" are kept; anything else is taken as a path on the
        // api host. File urls get no language parameter.
        String full = url.startsWith("http") || url.startsWith("file") ? url : DeURLConstant.JMSHost + url;
        if (full.startsWith("file")) {
            return full;
        }
        String lang = LanguageManager.getIns().getLangUrl();
        // With an existing query, lang is appended as it is. Otherwise its first character is
        // dropped and "?" is put in its place, so lang is expected to start with a separator such
        // as "&".
        return full.contains("?") ? full + lang : full + "?" + lang.substring(1);
    }
}
