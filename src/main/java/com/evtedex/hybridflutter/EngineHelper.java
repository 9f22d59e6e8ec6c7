/*
 * Ties one HyFlutterFragment to a Flutter engine kept in FlutterEngineCache under engineId, and
 * answers the page's calls on CHANNEL. prepare() has to run before the fragment from
 * createFlutterFragment() attaches, because that fragment looks its engine up in the cache by this
 * id. recycle() detaches the call handler, then takes the engine out of the cache and destroys it.
 * Calls are routed by method name, either to the fragment or, for callJsPlugin, to
 * HyGlobalPluginManager.
 */
package com.evtedex.hybridflutter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evtedex.libs.hyplugin.plugin.HyGlobalPluginManager;

import java.util.Map;
import java.util.UUID;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

/**
 * One cached Flutter engine per HyFlutterFragment and the method channel between the page and
 * the fragment: the page asks for its init data, calls plugins with
 * callJsPlugin {name, version, params} and drives the container (loading, retry, tips, side slip,
 * new pages).
 */
public class EngineHelper {
    public static final String CHANNEL = "com.evtedex.hybrid/plugin";

    private final HyFlutterFragment fragment;
    private final String engineId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MethodChannel methodChannel;

    public EngineHelper(HyFlutterFragment fragment) {
        this(fragment, null);
    }

    public EngineHelper(HyFlutterFragment fragment, String engineId) {
        this.fragment = fragment;
        // A random id unless one is given, so helpers built without an id never share an engine,
        // while passing a known id reuses its cached engine.
        this.engineId = engineId != null ? engineId : "hy_flutter_" + UUID.randomUUID();
    }

    public String getEngineId() {
        return engineId;
    }

    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

    /**
     * Reuses the cached engine of this id, else starts one and caches it.
     */
    public void prepare() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine == null) {
            engine = new FlutterEngine(fragment.requireContext().getApplicationContext());
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put(engineId, engine);
        }
        // A channel is bound on every prepare, even for a reused engine, so this helper's handler
        // replaces any handler set earlier on that channel name.
        methodChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        methodChannel.setMethodCallHandler(this::onMethodCall);
    }

    public void recycle() {
        if (methodChannel != null) {
            // Clearing the handler first keeps later page calls from reaching a fragment that is
            // being recycled.
            methodChannel.setMethodCallHandler(null);
            methodChannel = null;
        }
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine != null) {
            // The engine leaves the cache before it is destroyed, so no later lookup by this id
            // gets a destroyed engine; a later prepare() with the same id starts a new one.
            FlutterEngineCache.getInstance().remove(engineId);
            engine.destroy();
        }
    }

    public FlutterFragment createFlutterFragment() {
        return FlutterFragment.withCachedEngine(engineId).build();
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getHybridInitData":
                result.success(fragment.getHybridInitData().toString());
                return;
            case "callJsPlugin":
                // A missing or non-numeric version is sent as 0; a number such as 2.0 becomes 2.
                Object version = call.argument("version");
                // The plugin answers through the callback, possibly off the main thread, so the
                // reply is moved to the main thread; returning here skips the shared success(null)
                // below, so the call is answered only once, with the plugin's response.
                HyGlobalPluginManager.dispatch(fragment, call.argument("name"),
                        version instanceof Number ? ((Number) version).intValue() : 0,
                        call.argument("params"),
                        response -> onMain(() -> result.success(String.valueOf(response))));
                return;
            case "showLoading":
                fragment.showLoading();
                break;
            case "dismissLoading":
                fragment.dismissLoading();
                break;
            case "showRetry":
                fragment.showRetry();
                break;
            case "showTopTips":
                fragment.showTopTips(toJson(call.arguments));
                break;
            case "dismissTopTips":
                fragment.dismissTopTips();
                break;
            case "setSideSlip":
                // Only a Boolean true turns side slip on; a missing or non-boolean argument turns
                // it off.
                fragment.setSideSlip(Boolean.TRUE.equals(call.argument("sideSlip")));
                break;
            case "openNewFlutter":
                fragment.openNewFlutter(toBundle(call.arguments));
                break;
            case "openNewWebView":
                fragment.openNewWebView(toBundle(call.arguments));
                break;
            default:
                // Returns so an unknown method gets notImplemented alone and not also the
                // success(null) below.
                result.notImplemented();
                return;
        }
        // Every command that breaks out of the switch is acknowledged here with a null result.
        result.success(null);
    }

    private void onMain(Runnable runnable) {
        // Runs inline when already on the main thread, otherwise posts to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static JSONObject toJson(Object arguments) {
        // Map arguments from the channel are wrapped as JSON; arguments that are neither a Map nor
        // a JSONObject give null.
        if (arguments instanceof Map) {
            return new JSONObject((Map) arguments);
        }
        return arguments instanceof JSONObject ? (JSONObject) arguments : null;
    }

    /**
     * Page arguments such as {"i1": route, "i2": params} as string extras.
     */
    private static Bundle toBundle(Object arguments) {
        Bundle bundle = new Bundle();
        JSONObject json = toJson(arguments);
        if (json != null) {
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value becomes its string form, so {"i1": "/trade", "i2": {"a":1}} gives i2
                // = "{"a":1}".
                bundle.putString(key, String.valueOf(json.opt(key)));
            }
        }
        return bundle;
    }
}
