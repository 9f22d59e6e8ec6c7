// Stand-in for io.flutter.embedding.engine.dart.DartExecutor (Flutter engine, not rebuilt here):
// the messenger between the app and the Dart side. No Dart runs; the Dart side of a channel is a
// handler set with setDartMethodCallHandler, and invokeFromDart sends a call to the app's handler.
package io.flutter.embedding.engine.dart;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> appHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private boolean executing;

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }

    /**
     * Only marks Dart as executing and runs no code, unlike Flutter, which starts the entrypoint's
     * Dart code.
     */
    public void executeDartEntrypoint(@NonNull DartEntrypoint entrypoint) {
        executing = true;
    }

    public boolean isExecutingDart() {
        return executing;
    }

    @NonNull
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            appHandlers.remove(channel);
        } else {
            appHandlers.put(channel, handler);
        }
    }

    /**
     * The Dart-side handler runs and answers before this returns, unlike Flutter, where the call
     * is encoded and the reply arrives later.
     */
    @Override
    public void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else if (result != null) {
            result.notImplemented();
        }
    }

    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    public void invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = appHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }

    public void clear() {
        appHandlers.clear();
        dartHandlers.clear();
        executing = false;
    }
}
