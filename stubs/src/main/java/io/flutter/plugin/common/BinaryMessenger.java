// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter engine, not rebuilt here): carries
// method calls by channel name instead of encoded byte buffers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
