/*
 * Plain data for a file pick: Config is built from a JSON request, each picked file becomes a
 * Result that is turned back into JSON, and ChooseInfo collects those Results. All three implement
 * Serializable, so they can be put into a Bundle or Intent extra.
 */
package com.evtedex.lib.picker.gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a file pick asks for (Config), what it returns (Result) and the results kept across picks
 * (ChooseInfo).
 */
public class FilePicker {

    public static class Config implements Serializable {
        /**
         * "menu", "capture", "gallery" or "files".
         */
        public String pick = "menu";
        /**
         * Empty here; the constructor fills it with all three sources: capture, gallery and files.
         */
        public List<String> menus = new ArrayList<>();
        /**
         * Largest file in bytes; 0 for no limit.
         */
        public long maxSize;
        public int max = 1;
        public boolean multiple;

        public Config() {
            menus.add("capture");
            menus.add("gallery");
            menus.add("files");
        }

        /**
         * json must not be null. Every key is optional, and a missing key keeps the constructor's
         * default, so an empty object gives pick "menu", all three menus, maxSize 0, max 1 and
         * multiple false. A "menus" array replaces the default list rather than adding to it.
         */
        public static Config fromJson(JSONObject json) {
            Config config = new Config();
            config.pick = json.optString("pick", config.pick);
            JSONArray menus = json.optJSONArray("menus");
            if (menus != null) {
                config.menus = new ArrayList<>();
                for (int i = 0; i < menus.length(); i++) {
                    config.menus.add(menus.optString(i));
                }
            }
            config.maxSize = json.optLong("maxSize", config.maxSize);
            config.max = json.optInt("max", config.max);
            config.multiple = json.optBoolean("multiple", config.multiple);
            return config;
        }
    }

    public static class Result implements Serializable {
        public String uri;
        public String name;
        public String mimeType;
        public long size;

        /**
         * JSONObject.put removes the key when the value is null, so a null uri, name or mimeType
         * is left out of the JSON, while size is always written.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("uri", uri);
                json.put("name", name);
                json.put("mimeType", mimeType);
                json.put("size", size);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /**
     * The list is final, so callers add and clear results in place instead of replacing it.
     */
    public static class ChooseInfo implements Serializable {
        public final List<Result> resultList = new ArrayList<>();
    }
}
