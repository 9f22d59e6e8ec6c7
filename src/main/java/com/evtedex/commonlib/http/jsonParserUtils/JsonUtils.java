package com.evtedex.commonlib.http.jsonParserUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Throws JsonSyntaxException when the text is not valid JSON for the class.
     */
    public static <T> T getBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
