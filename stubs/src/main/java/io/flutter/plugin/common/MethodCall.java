// Stand-in for io.flutter.plugin.common.MethodCall (Flutter engine, not rebuilt here).
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        // Arguments that are neither a Map nor a JSONObject give null here, unlike Flutter, which
        // throws ClassCastException.
        return null;
    }
}
